/*
 * Holds the fixed text labels of an account screen, shared components and a history screen as
 * composable lambdas stored in object vals. Each val is created once, when its object is first
 * touched, and the same instance is handed out after that. AccountScreenKt wraps every label in a
 * b.b call with a numeric key, keeps the result private and exposes it through a matching getter.
 * The other two objects expose plain lambdas that call material3 Text directly. No lambda captures
 * an outside variable, so each one can be shared across every caller.
 */
package com.gg.smsparking.ui

import androidx.compose.foundation.layout.q
import androidx.compose.foundation.layout.u
import androidx.compose.foundation.layout.z
import androidx.compose.material3.k0
import androidx.compose.material3.w
import androidx.compose.runtime.g
import androidx.compose.runtime.h
import androidx.compose.runtime.internal.b

import kotlin.jvm.functions.c
import kotlin.jvm.functions.d
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Each screen gets its own nested object. Nested objects initialise independently, so reading a
 * HistoryScreenKt val does not build the AccountScreenKt lambdas.
 */
object ComposableSingletons {
    /**
     * Every private val below has the same shape: a key passed both to b.b and to h.h, one label
     * string, and a cast of b.b's result. The cast is to d with a z first parameter, except the
     * first val (q) and three two-parameter vals cast to c. A new label needs a private val and a
     * getter, because the getters at the end are the only way out.
     */
    object AccountScreenKt {
        /**
         * The first parameter is ignored here, as it is in every three-parameter lambda. Only this
         * val is cast to d<q, g, Int, Unit>, so it fits a slot typed with q rather than z. Its
         * text is the notice that profiles and sync between devices will come once the server is
         * ready, and that until then everything works only on this phone.
         */
        private val `lambda$-1262871902` = b.b(-1262871902, false, { _: q, composer: g, changed: Int ->
            h.d(composer, "C92@3442L264:AccountScreen.kt#7qcoim")
            // The check passes unless the 0x11 bits of changed are exactly 16. For changed = 16,
            // 16 and 0x11 = 16, so the first argument is false. For changed = 0 or 17 the result
            // is 0 or 17, so it is true. The low bit, changed and 1, goes along as the second
            // argument: 0 for changed = 16 and 1 for changed = 17.
            if (composer.j((changed and 0x11) != 16, changed and 1)) {
                // h.h before the label and h.g after it are each guarded by their own h.c() call
                // and bracket the k0.b call. Any new work for this body belongs between the two.
                if (h.c()) {
                    h.h(-1262871902, changed, -1, "com.gg.smsparking.ui.ComposableSingletons\$AccountScreenKt.lambda\$-1262871902.<anonymous> (AccountScreen.kt:92)")
                }
                // Unlike the other labels, this call passes a second argument built from u.h over
                // androidx.compose.ui.h.a_3 and 16.0f. It also uses 48 instead of 6 and 0x3FFFC
                // instead of 0x3FFFE. 0x3FFFC is 0x3FFFE with the bit of value 2 cleared, which
                // lines up with the second argument being the one supplied. Change these numbers
                // together with the arguments.
                k0.b("Профилите и синхронизацията между устройства ще бъдат налични, когато сървърът е готов. Дотогава всичко работи само на този телефон.", u.h(androidx.compose.ui.h.a_3, androidx.compose.ui.unit.a.b(16.0f)), 0, null, 0, null, null, null, 0, null, null, 0, 0, false, 0, 0, null, null, composer, 48, 0, 0x3FFFC)
                if (h.c()) {
                    h.g()
                }
            } else {
                // This branch runs when the flag check fails, for example with changed = 16. The
                // label, h.h and h.g are all skipped, and only composer.f() runs.
                composer.f()
            }
            Unit
        }) as d<q, g, Int, Unit>
        /**
         * This is the terms-of-use label. The arrow ↗ is part of the string itself, so removing it
         * means editing the text.
         */
        private val `lambda$-2141335452` = b.b(-2141335452, false, { _: z, composer: g, changed: Int ->
            h.d(composer, "C125@4786L29:AccountScreen.kt#7qcoim")
            if (composer.j((changed and 0x11) != 16, changed and 1)) {
                if (h.c()) {
                    h.h(-2141335452, changed, -1, "com.gg.smsparking.ui.ComposableSingletons\$AccountScreenKt.lambda\$-2141335452.<anonymous> (AccountScreen.kt:125)")
                }
                k0.b("Условия за ползване ↗", null, 0, null, 0, null, null, null, 0, null, null, 0, 0, false, 0, 0, null, null, composer, 6, 0, 0x3FFFE)
                if (h.c()) {
                    h.g()
                }
            } else {
                composer.f()
            }
            Unit
        }) as d<z, g, Int, Unit>
        /**
         * This is the privacy-policy label. It has the same shape as the terms label and differs
         * only in key and text.
         */
        private val `lambda$-306667557` = b.b(-306667557, false, { _: z, composer: g, changed: Int ->
            h.d(composer, "C126@4875L35:AccountScreen.kt#7qcoim")
            if (composer.j((changed and 0x11) != 16, changed and 1)) {
                if (h.c()) {
                    h.h(-306667557, changed, -1, "com.gg.smsparking.ui.ComposableSingletons\$AccountScreenKt.lambda\$-306667557.<anonymous> (AccountScreen.kt:126)")
                }
                k0.b("Политика за поверителност ↗", null, 0, null, 0, null, null, null, 0, null, null, 0, 0, false, 0, 0, null, null, composer, 6, 0, 0x3FFFE)
                if (h.c()) {
                    h.g()
                }
            } else {
                composer.f()
            }
            Unit
        }) as d<z, g, Int, Unit>
        /**
         * This is the contacts label and the last of the three labels that end in an arrow.
         */
        private val `lambda$-2129854820` = b.b(-2129854820, false, { _: z, composer: g, changed: Int ->
            h.d(composer, "C127@4983L18:AccountScreen.kt#7qcoim")
            if (composer.j((changed and 0x11) != 16, changed and 1)) {
                if (h.c()) {
                    h.h(-2129854820, changed, -1, "com.gg.smsparking.ui.ComposableSingletons\$AccountScreenKt.lambda\$-2129854820.<anonymous> (AccountScreen.kt:127)")
                }
                k0.b("Контакти ↗", null, 0, null, 0, null, null, null, 0, null, null, 0, 0, false, 0, 0, null, null, composer, 6, 0, 0x3FFFE)
                if (h.c()) {
                    h.g()
                }
            } else {
                composer.f()
            }
            Unit
        }) as d<z, g, Int, Unit>
        /**
         * This lambda has no receiver parameter and is cast to c<g, Int, Unit>. Its label says the
         * name is optional.
         */
        private val `lambda$-967794696` = b.b(-967794696, false, { composer: g, changed: Int ->
            h.d(composer, "C175@6719L24:AccountScreen.kt#7qcoim")
            // Two-parameter lambdas test the mask 3 instead of 0x11, so the check is (changed and
            // 3) != 2. With changed = 2 it fails and only composer.f() runs. With changed = 0, 1
            // or 3 it passes.
            if (composer.j((changed and 3) != 2, changed and 1)) {
                if (h.c()) {
                    h.h(-967794696, changed, -1, "com.gg.smsparking.ui.ComposableSingletons\$AccountScreenKt.lambda\$-967794696.<anonymous> (AccountScreen.kt:175)")
                }
                k0.b("Име (по желание)", null, 0, null, 0, null, null, null, 0, null, null, 0, 0, false, 0, 0, null, null, composer, 6, 0, 0x3FFFE)
                if (h.c()) {
                    h.g()
                }
            } else {
                composer.f()
            }
            Unit
        }) as c<g, Int, Unit>
        /**
         * This is the forgotten-password label. It and the next three lambdas hold the texts used
         * around sign-in and registration.
         */
        private val `lambda$591249047` = b.b(591249047, false, { _: z, composer: g, changed: Int ->
            h.d(composer, "C235@9475L25:AccountScreen.kt#7qcoim")
            if (composer.j((changed and 0x11) != 16, changed and 1)) {
                if (h.c()) {
                    h.h(591249047, changed, -1, "com.gg.smsparking.ui.ComposableSingletons\$AccountScreenKt.lambda\$591249047.<anonymous> (AccountScreen.kt:235)")
                }
                k0.b("Забравена парола?", null, 0, null, 0, null, null, null, 0, null, null, 0, 0, false, 0, 0, null, null, composer, 6, 0, 0x3FFFE)
                if (h.c()) {
                    h.g()
                }
            } else {
                composer.f()
            }
            Unit
        }) as d<z, g, Int, Unit>
        /**
         * This label asks whether the user has no profile and offers registration.
         */
        private val `lambda$-286778688` = b.b(-286778688, false, { _: z, composer: g, changed: Int ->
            h.d(composer, "C236@9571L34:AccountScreen.kt#7qcoim")
            if (composer.j((changed and 0x11) != 16, changed and 1)) {
                if (h.c()) {
                    h.h(-286778688, changed, -1, "com.gg.smsparking.ui.ComposableSingletons\$AccountScreenKt.lambda\$-286778688.<anonymous> (AccountScreen.kt:236)")
                }
                k0.b("Нямате профил? Регистрация", null, 0, null, 0, null, null, null, 0, null, null, 0, 0, false, 0, 0, null, null, composer, 6, 0, 0x3FFFE)
                if (h.c()) {
                    h.g()
                }
            } else {
                composer.f()
            }
            Unit
        }) as d<z, g, Int, Unit>
        /**
         * This label asks whether the user already has a profile and offers sign-in.
         */
        private val `lambda$-995040178` = b.b(-995040178, false, { _: z, composer: g, changed: Int ->
            h.d(composer, "C238@9702L26:AccountScreen.kt#7qcoim")
            if (composer.j((changed and 0x11) != 16, changed and 1)) {
                if (h.c()) {
                    h.h(-995040178, changed, -1, "com.gg.smsparking.ui.ComposableSingletons\$AccountScreenKt.lambda\$-995040178.<anonymous> (AccountScreen.kt:238)")
                }
                k0.b("Имате профил? Вход", null, 0, null, 0, null, null, null, 0, null, null, 0, 0, false, 0, 0, null, null, composer, 6, 0, 0x3FFFE)
                if (h.c()) {
                    h.g()
                }
            } else {
                composer.f()
            }
            Unit
        }) as d<z, g, Int, Unit>
        /**
         * This holds the back-to-sign-in text. The same text appears again under key 1569103545.
         * They are separate objects with separate getters, so editing one leaves the other
         * unchanged.
         */
        private val `lambda$-874920305` = b.b(-874920305, false, { _: z, composer: g, changed: Int ->
            h.d(composer, "C239@9813L22:AccountScreen.kt#7qcoim")
            if (composer.j((changed and 0x11) != 16, changed and 1)) {
                if (h.c()) {
                    h.h(-874920305, changed, -1, "com.gg.smsparking.ui.ComposableSingletons\$AccountScreenKt.lambda\$-874920305.<anonymous> (AccountScreen.kt:239)")
                }
                k0.b("Назад към вход", null, 0, null, 0, null, null, null, 0, null, null, 0, 0, false, 0, 0, null, null, composer, 6, 0, 0x3FFFE)
                if (h.c()) {
                    h.g()
                }
            } else {
                composer.f()
            }
            Unit
        }) as d<z, g, Int, Unit>
        /**
         * This label asks for the code to be sent again.
         */
        private val `lambda$-754800432` = b.b(-754800432, false, { _: z, composer: g, changed: Int ->
            h.d(composer, "C243@10031L27:AccountScreen.kt#7qcoim")
            if (composer.j((changed and 0x11) != 16, changed and 1)) {
                if (h.c()) {
                    h.h(-754800432, changed, -1, "com.gg.smsparking.ui.ComposableSingletons\$AccountScreenKt.lambda\$-754800432.<anonymous> (AccountScreen.kt:243)")
                }
                k0.b("Изпрати кода отново", null, 0, null, 0, null, null, null, 0, null, null, 0, 0, false, 0, 0, null, null, composer, 6, 0, 0x3FFFE)
                if (h.c()) {
                    h.g()
                }
            } else {
                composer.f()
            }
            Unit
        }) as d<z, g, Int, Unit>
        /**
         * This is a second back-to-sign-in label, identical in text to the one under key
         * -874920305 but with its own key and getter.
         */
        private val `lambda$1569103545` = b.b(1569103545, false, { _: z, composer: g, changed: Int ->
            h.d(composer, "C244@10126L22:AccountScreen.kt#7qcoim")
            if (composer.j((changed and 0x11) != 16, changed and 1)) {
                if (h.c()) {
                    h.h(1569103545, changed, -1, "com.gg.smsparking.ui.ComposableSingletons\$AccountScreenKt.lambda\$1569103545.<anonymous> (AccountScreen.kt:244)")
                }
                k0.b("Назад към вход", null, 0, null, 0, null, null, null, 0, null, null, 0, 0, false, 0, 0, null, null, composer, 6, 0, 0x3FFFE)
                if (h.c()) {
                    h.g()
                }
            } else {
                composer.f()
            }
            Unit
        }) as d<z, g, Int, Unit>
        /**
         * This is the label for signing in with Google.
         */
        private val `lambda$1193797916` = b.b(1193797916, false, { _: z, composer: g, changed: Int ->
            h.d(composer, "C256@10500L21:AccountScreen.kt#7qcoim")
            if (composer.j((changed and 0x11) != 16, changed and 1)) {
                if (h.c()) {
                    h.h(1193797916, changed, -1, "com.gg.smsparking.ui.ComposableSingletons\$AccountScreenKt.lambda\$1193797916.<anonymous> (AccountScreen.kt:256)")
                }
                k0.b("Вход с Google", null, 0, null, 0, null, null, null, 0, null, null, 0, 0, false, 0, 0, null, null, composer, 6, 0, 0x3FFFE)
                if (h.c()) {
                    h.g()
                }
            } else {
                composer.f()
            }
            Unit
        }) as d<z, g, Int, Unit>
        /**
         * This is the sync-now label.
         */
        private val `lambda$90743122` = b.b(90743122, false, { _: z, composer: g, changed: Int ->
            h.d(composer, "C331@14151L26:AccountScreen.kt#7qcoim")
            if (composer.j((changed and 0x11) != 16, changed and 1)) {
                if (h.c()) {
                    h.h(90743122, changed, -1, "com.gg.smsparking.ui.ComposableSingletons\$AccountScreenKt.lambda\$90743122.<anonymous> (AccountScreen.kt:331)")
                }
                k0.b("Синхронизирай сега", null, 0, null, 0, null, null, null, 0, null, null, 0, 0, false, 0, 0, null, null, composer, 6, 0, 0x3FFFE)
                if (h.c()) {
                    h.g()
                }
            } else {
                composer.f()
            }
            Unit
        }) as d<z, g, Int, Unit>
        /**
         * This is the change-name label.
         */
        private val `lambda$-1395673445` = b.b(-1395673445, false, { _: z, composer: g, changed: Int ->
            h.d(composer, "C339@14477L20:AccountScreen.kt#7qcoim")
            if (composer.j((changed and 0x11) != 16, changed and 1)) {
                if (h.c()) {
                    h.h(-1395673445, changed, -1, "com.gg.smsparking.ui.ComposableSingletons\$AccountScreenKt.lambda\$-1395673445.<anonymous> (AccountScreen.kt:339)")
                }
                k0.b("Смяна на име", null, 0, null, 0, null, null, null, 0, null, null, 0, 0, false, 0, 0, null, null, composer, 6, 0, 0x3FFFE)
                if (h.c()) {
                    h.g()
                }
            } else {
                composer.f()
            }
            Unit
        }) as d<z, g, Int, Unit>
        /**
         * This is the change-email label.
         */
        private val `lambda$-1435794492` = b.b(-1435794492, false, { _: z, composer: g, changed: Int ->
            h.d(composer, "C340@14565L22:AccountScreen.kt#7qcoim")
            if (composer.j((changed and 0x11) != 16, changed and 1)) {
                if (h.c()) {
                    h.h(-1435794492, changed, -1, "com.gg.smsparking.ui.ComposableSingletons\$AccountScreenKt.lambda\$-1435794492.<anonymous> (AccountScreen.kt:340)")
                }
                k0.b("Смяна на имейл", null, 0, null, 0, null, null, null, 0, null, null, 0, 0, false, 0, 0, null, null, composer, 6, 0, 0x3FFFE)
                if (h.c()) {
                    h.g()
                }
            } else {
                composer.f()
            }
            Unit
        }) as d<z, g, Int, Unit>
        /**
         * This is the label for signing out of all devices.
         */
        private val `lambda$-98955103` = b.b(-98955103, false, { _: z, composer: g, changed: Int ->
            h.d(composer, "C345@14985L34:AccountScreen.kt#7qcoim")
            if (composer.j((changed and 0x11) != 16, changed and 1)) {
                if (h.c()) {
                    h.h(-98955103, changed, -1, "com.gg.smsparking.ui.ComposableSingletons\$AccountScreenKt.lambda\$-98955103.<anonymous> (AccountScreen.kt:345)")
                }
                k0.b("Изход от всички устройства", null, 0, null, 0, null, null, null, 0, null, null, 0, 0, false, 0, 0, null, null, composer, 6, 0, 0x3FFFE)
                if (h.c()) {
                    h.g()
                }
            } else {
                composer.f()
            }
            Unit
        }) as d<z, g, Int, Unit>
        /**
         * This is the delete-profile label. Its trace string lists two entries where the others
         * list one, matching the extra call made for the third argument.
         */
        private val `lambda$1778313792` = b.b(1778313792, false, { _: z, composer: g, changed: Int ->
            h.d(composer, "C347@15145L11,347@15100L63:AccountScreen.kt#7qcoim")
            if (composer.j((changed and 0x11) != 16, changed and 1)) {
                if (h.c()) {
                    h.h(1778313792, changed, -1, "com.gg.smsparking.ui.ComposableSingletons\$AccountScreenKt.lambda\$1778313792.<anonymous> (AccountScreen.kt:347)")
                }
                // The third argument is not a literal. It is read from w.a.a(composer, w.b).a()
                // each time the branch runs. The mask 0x3FFFA is 0x3FFFE with the bit of value 4
                // cleared, which lines up with the third argument being the one supplied here.
                k0.b("Изтрий профила", null, w.a.a(composer, w.b).a(), null, 0, null, null, null, 0, null, null, 0, 0, false, 0, 0, null, null, composer, 6, 0, 0x3FFFA)
                if (h.c()) {
                    h.g()
                }
            } else {
                composer.f()
            }
            Unit
        }) as d<z, g, Int, Unit>
        /**
         * This is the confirm label.
         */
        private val `lambda$-380302454` = b.b(-380302454, false, { _: z, composer: g, changed: Int ->
            h.d(composer, "C403@18170L16:AccountScreen.kt#7qcoim")
            if (composer.j((changed and 0x11) != 16, changed and 1)) {
                if (h.c()) {
                    h.h(-380302454, changed, -1, "com.gg.smsparking.ui.ComposableSingletons\$AccountScreenKt.lambda\$-380302454.<anonymous> (AccountScreen.kt:403)")
                }
                k0.b("Потвърди", null, 0, null, 0, null, null, null, 0, null, null, 0, 0, false, 0, 0, null, null, composer, 6, 0, 0x3FFFE)
                if (h.c()) {
                    h.g()
                }
            } else {
                composer.f()
            }
            Unit
        }) as d<z, g, Int, Unit>
        /**
         * This is the short resend label, separate from the longer resend-code text under key
         * -754800432.
         */
        private val `lambda$450562802` = b.b(450562802, false, { _: z, composer: g, changed: Int ->
            h.d(composer, "C404@18296L22:AccountScreen.kt#7qcoim")
            if (composer.j((changed and 0x11) != 16, changed and 1)) {
                if (h.c()) {
                    h.h(450562802, changed, -1, "com.gg.smsparking.ui.ComposableSingletons\$AccountScreenKt.lambda\$450562802.<anonymous> (AccountScreen.kt:404)")
                }
                k0.b("Изпрати отново", null, 0, null, 0, null, null, null, 0, null, null, 0, 0, false, 0, 0, null, null, composer, 6, 0, 0x3FFFE)
                if (h.c()) {
                    h.g()
                }
            } else {
                composer.f()
            }
            Unit
        }) as d<z, g, Int, Unit>
        /**
         * This is a two-parameter lambda cast to c. Its label is just "name", without the optional
         * note used under key -967794696.
         */
        private val `lambda$1866864328` = b.b(1866864328, false, { composer: g, changed: Int ->
            h.d(composer, "C417@18817L11:AccountScreen.kt#7qcoim")
            if (composer.j((changed and 3) != 2, changed and 1)) {
                if (h.c()) {
                    h.h(1866864328, changed, -1, "com.gg.smsparking.ui.ComposableSingletons\$AccountScreenKt.lambda\$1866864328.<anonymous> (AccountScreen.kt:417)")
                }
                k0.b("Име", null, 0, null, 0, null, null, null, 0, null, null, 0, 0, false, 0, 0, null, null, composer, 6, 0, 0x3FFFE)
                if (h.c()) {
                    h.g()
                }
            } else {
                composer.f()
            }
            Unit
        }) as c<g, Int, Unit>
        /**
         * This is the cancel label. HistoryScreenKt.lambda67 shows the same word, but it is a
         * different object built without b.b.
         */
        private val `lambda$-147392297` = b.b(-147392297, false, { _: z, composer: g, changed: Int ->
            h.d(composer, "C529@23365L13:AccountScreen.kt#7qcoim")
            if (composer.j((changed and 0x11) != 16, changed and 1)) {
                if (h.c()) {
                    h.h(-147392297, changed, -1, "com.gg.smsparking.ui.ComposableSingletons\$AccountScreenKt.lambda\$-147392297.<anonymous> (AccountScreen.kt:529)")
                }
                k0.b("Отказ", null, 0, null, 0, null, null, null, 0, null, null, 0, 0, false, 0, 0, null, null, composer, 6, 0, 0x3FFFE)
                if (h.c()) {
                    h.g()
                }
            } else {
                composer.f()
            }
            Unit
        }) as d<z, g, Int, Unit>
        /**
         * This is a two-parameter lambda cast to c. Its label asks for the code from the email.
         */
        private val `lambda$-302868974` = b.b(-302868974, false, { composer: g, changed: Int ->
            h.d(composer, "C555@24298L21:AccountScreen.kt#7qcoim")
            if (composer.j((changed and 3) != 2, changed and 1)) {
                if (h.c()) {
                    h.h(-302868974, changed, -1, "com.gg.smsparking.ui.ComposableSingletons\$AccountScreenKt.lambda\$-302868974.<anonymous> (AccountScreen.kt:555)")
                }
                k0.b("Код от имейла", null, 0, null, 0, null, null, null, 0, null, null, 0, 0, false, 0, 0, null, null, composer, 6, 0, 0x3FFFE)
                if (h.c()) {
                    h.g()
                }
            } else {
                composer.f()
            }
            Unit
        }) as c<g, Int, Unit>
        /**
         * Each getter returns the private val with the same key, writing a leading minus as an
         * underscore. This one returns lambda$-1262871902, while positive keys such as 591249047
         * keep their digits. Because the getter returns the stored val, every caller gets the same
         * instance.
         */
        val `lambda$_1262871902$app`: d<q, g, Int, Unit>
            get() = `lambda$-1262871902`
        val `lambda$_2141335452$app`: d<z, g, Int, Unit>
            get() = `lambda$-2141335452`
        val `lambda$_306667557$app`: d<z, g, Int, Unit>
            get() = `lambda$-306667557`
        val `lambda$_2129854820$app`: d<z, g, Int, Unit>
            get() = `lambda$-2129854820`
        /**
         * This getter is one of the three that return c<g, Int, Unit> rather than d. It can only
         * fill a slot that takes a composer and an Int with no receiver.
         */
        val `lambda$_967794696$app`: c<g, Int, Unit>
            get() = `lambda$-967794696`
        val `lambda$591249047$app`: d<z, g, Int, Unit>
            get() = `lambda$591249047`
        val `lambda$_286778688$app`: d<z, g, Int, Unit>
            get() = `lambda$-286778688`
        val `lambda$_995040178$app`: d<z, g, Int, Unit>
            get() = `lambda$-995040178`
        val `lambda$_874920305$app`: d<z, g, Int, Unit>
            get() = `lambda$-874920305`
        val `lambda$_754800432$app`: d<z, g, Int, Unit>
            get() = `lambda$-754800432`
        val `lambda$1569103545$app`: d<z, g, Int, Unit>
            get() = `lambda$1569103545`
        val `lambda$1193797916$app`: d<z, g, Int, Unit>
            get() = `lambda$1193797916`
        val `lambda$90743122$app`: d<z, g, Int, Unit>
            get() = `lambda$90743122`
        val `lambda$_1395673445$app`: d<z, g, Int, Unit>
            get() = `lambda$-1395673445`
        val `lambda$_1435794492$app`: d<z, g, Int, Unit>
            get() = `lambda$-1435794492`
        val `lambda$_98955103$app`: d<z, g, Int, Unit>
            get() = `lambda$-98955103`
        val `lambda$1778313792$app`: d<z, g, Int, Unit>
            get() = `lambda$1778313792`
        val `lambda$_380302454$app`: d<z, g, Int, Unit>
            get() = `lambda$-380302454`
        val `lambda$450562802$app`: d<z, g, Int, Unit>
            get() = `lambda$450562802`
        /**
         * This getter also returns c<g, Int, Unit>, matching the receiverless name label.
         */
        val `lambda$1866864328$app`: c<g, Int, Unit>
            get() = `lambda$1866864328`
        val `lambda$_147392297$app`: d<z, g, Int, Unit>
            get() = `lambda$-147392297`
        /**
         * This is the last of the three c-typed getters. It returns the email-code label.
         */
        val `lambda$_302868974$app`: c<g, Int, Unit>
            get() = `lambda$-302868974`
    }

    /**
     * Lambdas used by Components.kt.
     */
    object ComponentsKt {
        /**
         * This shows a magnifying-glass emoji with Text's default styling. Any size or colour
         * comes from the surrounding theme or the caller.
         */
        val lambda11: @Composable () -> Unit = { Text("🔍") }

        /**
         * This body calls nothing, so a slot given this lambda shows no content at all.
         */
        val lambda21: @Composable () -> Unit = { }

        /**
         * The RowScope receiver means this lambda can only go where row-scoped content is
         * expected. The ✕ is plain text, not an icon.
         */
        val lambda32: @Composable RowScope.() -> Unit = { Text("✕") }

        /**
         * This is the close label. It is row-scoped like the other button-style texts in this
         * object.
         */
        val lambda46: @Composable RowScope.() -> Unit = { Text("Затвори") }

        /**
         * The emoji and the word for map are one string, so they always appear together.
         */
        val lambda51: @Composable RowScope.() -> Unit = { Text("🗺️ Карта") }
    }

    /**
     * Lambdas used by HistoryScreen.kt.
     */
    object HistoryScreenKt {
        /**
         * This is the question asking whether to clear the history. It takes no receiver, so it
         * fits a plain composable slot.
         */
        val lambda12: @Composable () -> Unit = { Text("Изчистване на историята?") }

        /**
         * This text says active parkings are kept so their reminders still arrive. Any change to
         * what clearing removes should keep this wording true.
         */
        val lambda23: @Composable () -> Unit =
            { Text("Активните паркирания остават, за да получите напомнянията за тях.") }

        /**
         * This is the row-scoped clear label, used for the action that goes with the question
         * above.
         */
        val lambda56: @Composable RowScope.() -> Unit = { Text("Изчисти") }

        /**
         * This is the row-scoped cancel label for the same question.
         */
        val lambda67: @Composable RowScope.() -> Unit = { Text("Отказ") }

        /**
         * The colour is read from MaterialTheme.colorScheme.primary each time this runs, so it
         * follows whatever theme is active at that point. It is the only label in these two
         * objects with its own colour.
         */
        val lambda78: @Composable RowScope.() -> Unit =
            { Text("Изчисти историята", color = MaterialTheme.colorScheme.primary) }
    }
}
