/*
 * Builds one city card body through the composer: an outer column holding a header row, one row
 * per zone from data.zonesOf(city.id), and a final add-zone button. The header row holds a text
 * column (name, then a details line) and the edit button. invoke walks these in that nesting
 * order. Each h.f is matched by a later h.e, and each composer.F() by a composer.O(). The click
 * handlers are EditCityAction, EditZoneAction and NewZoneAction instances. Each is built from the
 * constructor fields and held through composer.k()/composer.E.
 */
package com.gg.smsparking.ui

import androidx.compose.foundation.layout.c0
import androidx.compose.foundation.layout.o
import androidx.compose.foundation.layout.q
import androidx.compose.foundation.layout.u
import androidx.compose.foundation.layout.x
import androidx.compose.foundation.layout.z
import androidx.compose.material3.k0
import androidx.compose.material3.w
import androidx.compose.runtime.a0
import androidx.compose.runtime.e
import androidx.compose.runtime.g
import androidx.compose.runtime.h
import androidx.compose.runtime.r
import androidx.compose.ui.b
import androidx.compose.ui.node.f

import com.gg.smsparking.data.AppData
import com.gg.smsparking.data.City
import com.gg.smsparking.data.SimMode
import com.gg.smsparking.data.Zone

// Card body for one city: name and details, an edit button, its zones and a button to add a zone.
internal class CityCardContent(
    private val data: AppData,
    private val city: City,
    private val editingCityDelegate: r<City?>,
    private val editingZoneDelegate: r<Zone?>,
) : Function3<q, g, Int, Unit> {
    override fun invoke(cardScope: q, composer: g, changed: Int) {
        h.d(composer, "C99@4709L2114:CitiesScreen.kt#7qcoim")
        // Everything below runs only when composer.j returns true; otherwise composer.f() is the
        // only call. The first argument is false only when changed masked with 17 is exactly 16:
        // changed = 16 gives false, while 17 or 0 give true.
        if (composer.j((changed and 17) != 16, changed and 1)) {
            if (h.c()) {
                // h.h and the closing h.g() at the end are both guarded by h.c(), so they run
                // together or not at all.
                h.h(
                    1810201826, changed, -1,
                    "com.gg.smsparking.ui.CitiesScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (CitiesScreen.kt:99)",
                )
            }
            // cardModifier, with its 16.0f value, goes only to the outer column; the inner rows
            // and the text column build their own chains from androidx.compose.ui.h.a_3.
            val cardModifier = u.h(androidx.compose.ui.h.a_3, androidx.compose.ui.unit.a.b(16.0f))

            // The same block recurs for the header row, the text column and each zone row: policy,
            // key hash, locals, modifier, factory, then U or x, then five a0 calls. Its five h.f
            // are closed by the five h.e around the matching composer.O().
            h.f(composer, 1341605231, "CC(Column)N(modifier,verticalArrangement,horizontalAlignment,content)87@4443L61,88@4509L134:Column.kt#2w3rfo")
            val columnPolicy = o.a(androidx.compose.foundation.layout.g.a_3.b(), b.a_3.e(), composer, 0)
            h.f(composer, -1159599143, "CC(Layout)P(!1,2)81@3355L27,84@3521L416:Layout.kt#80mrfh")
            val columnKeyHash = e.b(composer, 0).hashCode()
            val columnLocals = composer.u()
            val columnModifier = androidx.compose.ui.g.c(composer, cardModifier)
            val columnFactory = f.c_3.b()
            h.f(composer, -553112988, "CC(ReusableComposeNode)N(factory,update,content)399@15590L9:Composables.kt#9igjgp")
            if (composer.Q() !is androidx.compose.runtime.a<*>) {
                e.c()
            }
            // composer.U receives the factory only when composer.s() is true; otherwise
            // composer.x() runs and the factory goes unused.
            composer.F()
            if (composer.s()) {
                composer.U(columnFactory)
            } else {
                composer.x()
            }
            val columnUpdater = a0.a(composer)
            a0.d(columnUpdater, columnPolicy, f.c_3.d())
            a0.d(columnUpdater, columnLocals, f.c_3.f())
            a0.b(columnUpdater, columnKeyHash, f.c_3.c())
            a0.c(columnUpdater, f.c_3.a())
            a0.d(columnUpdater, columnModifier, f.c_3.e())
            h.f(composer, 2093002350, "C89@4557L9:Column.kt#2w3rfo")
            h.f(composer, -942205075, "C100@4771L1081,128@6724L45,128@6703L94:CitiesScreen.kt#7qcoim")

            // Header row: city name and details, then the edit button
            val headerAlignment = b.a_3.d()
            h.f(composer, 844473419, "CC(Row)N(modifier,horizontalArrangement,verticalAlignment,content)99@5125L58,100@5188L131:Row.kt#2w3rfo")
            val headerModifier = androidx.compose.ui.h.a_3
            val headerPolicy = x.a(androidx.compose.foundation.layout.g.a_3.a(), headerAlignment, composer, 48)
            h.f(composer, -1159599143, "CC(Layout)P(!1,2)81@3355L27,84@3521L416:Layout.kt#80mrfh")
            val headerKeyHash = e.b(composer, 0).hashCode()
            val headerLocals = composer.u()
            val headerMaterialized = androidx.compose.ui.g.c(composer, headerModifier)
            val headerFactory = f.c_3.b()
            h.f(composer, -553112988, "CC(ReusableComposeNode)N(factory,update,content)399@15590L9:Composables.kt#9igjgp")
            if (composer.Q() !is androidx.compose.runtime.a<*>) {
                e.c()
            }
            composer.F()
            if (composer.s()) {
                composer.U(headerFactory)
            } else {
                composer.x()
            }
            val headerUpdater = a0.a(composer)
            a0.d(headerUpdater, headerPolicy, f.c_3.d())
            a0.d(headerUpdater, headerLocals, f.c_3.f())
            a0.b(headerUpdater, headerKeyHash, f.c_3.c())
            a0.c(headerUpdater, f.c_3.a())
            a0.d(headerUpdater, headerMaterialized, f.c_3.e())
            h.f(composer, 1456264949, "C101@5233L9:Row.kt#2w3rfo")
            // headerScope is used only for textColumnModifier, so the text column is the one
            // header child given the 1.0f value.
            val headerScope: z = androidx.compose.foundation.layout.a0.a
            h.f(composer, -1628579882, "C101@4857L867,113@5778L22,113@5757L65:CitiesScreen.kt#7qcoim")

            val textColumnModifier = z.b(headerScope, androidx.compose.ui.h.a_3, 1.0f, false, 2, null)
            h.f(composer, 1341605231, "CC(Column)N(modifier,verticalArrangement,horizontalAlignment,content)87@4443L61,88@4509L134:Column.kt#2w3rfo")
            val textColumnPolicy = o.a(androidx.compose.foundation.layout.g.a_3.b(), b.a_3.e(), composer, 0)
            h.f(composer, -1159599143, "CC(Layout)P(!1,2)81@3355L27,84@3521L416:Layout.kt#80mrfh")
            val textColumnKeyHash = e.b(composer, 0).hashCode()
            val textColumnLocals = composer.u()
            val textColumnMaterialized = androidx.compose.ui.g.c(composer, textColumnModifier)
            val textColumnFactory = f.c_3.b()
            h.f(composer, -553112988, "CC(ReusableComposeNode)N(factory,update,content)399@15590L9:Composables.kt#9igjgp")
            if (composer.Q() !is androidx.compose.runtime.a<*>) {
                e.c()
            }
            composer.F()
            if (composer.s()) {
                composer.U(textColumnFactory)
            } else {
                composer.x()
            }
            val textColumnUpdater = a0.a(composer)
            a0.d(textColumnUpdater, textColumnPolicy, f.c_3.d())
            a0.d(textColumnUpdater, textColumnLocals, f.c_3.f())
            a0.b(textColumnUpdater, textColumnKeyHash, f.c_3.c())
            a0.c(textColumnUpdater, f.c_3.a())
            a0.d(textColumnUpdater, textColumnMaterialized, f.c_3.e())
            h.f(composer, 2093002350, "C89@4557L9:Column.kt#2w3rfo")
            h.f(composer, -1622011950, "C102@4961L10,102@4923L61,111@5617L10,111@5661L11,111@5561L129:CitiesScreen.kt#7qcoim")
            k0.b(
                city.name, null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                w.a.d(composer, w.b).f(), composer, 0, 0, 131070,
            )
            // Parts are joined with " · ". For example, lat set, FIXED and a sim labelled L give
            // "📍 GPS · L". With lat null and ASK, the result is "без координати · SIM: питай".
            // DEFAULT leaves only the location part.
            val details = buildList {
                add(if (city.lat != null) "📍 GPS" else "без координати")
                when (city.simMode) {
                    SimMode.ASK -> add("SIM: питай")
                    // With FIXED but sim null, let skips the add, so nothing about the SIM is
                    // shown.
                    SimMode.FIXED -> city.sim?.let { add(it.label) }
                    SimMode.DEFAULT -> Unit
                }
            }.joinToString(" · ")
            // This colour source, w.a.a(composer, w.b).e(), is the same one a zone dot falls back
            // to.
            val detailsStyle = w.a.d(composer, w.b).b()
            k0.b(
                details, null, w.a.a(composer, w.b).e(), null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                detailsStyle, composer, 0, 0, 131066,
            )
            // These close the text column but leave the header row open, so the edit button is
            // placed inside the row after the text.
            h.e(composer)
            h.e(composer)
            composer.O()
            h.e(composer)
            h.e(composer)
            h.e(composer)

            h.f(composer, -52506306, "CC(remember):CitiesScreen.kt#9igjgp")
            // The stored value is reused unless cityChanged is true or it equals g.a_3.a(); only
            // then is a new EditCityAction built and passed to composer.E. The action keeps the
            // city it was constructed with.
            val cityChanged = composer.R(city)
            var editCity = composer.k()
            if (cityChanged || editCity == g.a_3.a()) {
                editCity = EditCityAction(city, editingCityDelegate)
                composer.E(editCity)
            }
            @Suppress("UNCHECKED_CAST")
            val onEditCity = editCity as Function0<Unit>
            h.e(composer)
            androidx.compose.material3.f.c(
                onEditCity, null, false, null, null, null, null, null, null,
                `ComposableSingletons$CitiesScreenKt`.INSTANCE.`getLambda$_1556265557$app`(), composer, 805306368, 510,
            )
            h.e(composer)
            h.e(composer)
            composer.O()
            h.e(composer)
            h.e(composer)
            h.e(composer)

            // cityZones is read once and feeds both the rows and NewZoneAction, so both use the
            // same list. An empty list gives no rows, but composer.S/composer.C still pair up and
            // the add-zone button still appears.
            val cityZones = data.zonesOf(city.id)
            composer.S(-1970019719)
            h.d(composer, "*121@6259L22,117@6007L637")
            for (zone in cityZones) {
                val zoneAlignment = b.a_3.d()
                val zoneFillModifier = c0.d(androidx.compose.ui.h.a_3, 0.0f, 1, null)
                h.f(composer, -249724297, "CC(remember):CitiesScreen.kt#9igjgp")
                // As with the city, a fresh EditZoneAction is built only when zoneChanged is true
                // or the stored value equals g.a_3.a(). Each zone gets its own h.f/h.e pair.
                val zoneChanged = composer.R(zone)
                var editZone = composer.k()
                if (zoneChanged || editZone == g.a_3.a()) {
                    editZone = EditZoneAction(zone, editingZoneDelegate)
                    composer.E(editZone)
                }
                @Suppress("UNCHECKED_CAST")
                val onEditZone = editZone as Function0<Unit>
                h.e(composer)
                // onEditZone goes into the row's modifier chain via
                // androidx.compose.foundation.d.b; no separate button is created per zone.
                val zoneRowModifier = u.j(
                    androidx.compose.foundation.d.b(zoneFillModifier, false, null, null, null, onEditZone, 15, null),
                    0.0f,
                    androidx.compose.ui.unit.a.b(8.0f),
                    1,
                    null,
                )
                h.f(composer, 844473419, "CC(Row)N(modifier,horizontalArrangement,verticalAlignment,content)99@5125L58,100@5188L131:Row.kt#2w3rfo")
                val zoneRowPolicy = x.a(androidx.compose.foundation.layout.g.a_3.a(), zoneAlignment, composer, 48)
                h.f(composer, -1159599143, "CC(Layout)P(!1,2)81@3355L27,84@3521L416:Layout.kt#80mrfh")
                val zoneRowKeyHash = e.b(composer, 0).hashCode()
                val zoneRowLocals = composer.u()
                val zoneRowMaterialized = androidx.compose.ui.g.c(composer, zoneRowModifier)
                val zoneRowFactory = f.c_3.b()
                h.f(composer, -553112988, "CC(ReusableComposeNode)N(factory,update,content)399@15590L9:Composables.kt#9igjgp")
                if (composer.Q() !is androidx.compose.runtime.a<*>) {
                    e.c()
                }
                composer.F()
                if (composer.s()) {
                    composer.U(zoneRowFactory)
                } else {
                    composer.x()
                }
                val zoneRowUpdater = a0.a(composer)
                a0.d(zoneRowUpdater, zoneRowPolicy, f.c_3.d())
                a0.d(zoneRowUpdater, zoneRowLocals, f.c_3.f())
                a0.b(zoneRowUpdater, zoneRowKeyHash, f.c_3.c())
                a0.c(zoneRowUpdater, f.c_3.a())
                a0.d(zoneRowUpdater, zoneRowMaterialized, f.c_3.e())
                h.f(composer, 1456264949, "C101@5233L9:Row.kt#2w3rfo")
                h.f(composer, -911818303, "C124@6421L82,125@6540L70:CitiesScreen.kt#7qcoim")
                // Zones without a type fall back to the theme's muted text color
                val zoneColor = zone.type?.let { androidx.compose.ui.graphics.a.a(getColor(it)) }
                // Each branch opens composer.S with its own key and closes it with composer.C, so
                // both paths leave the nesting unchanged.
                val dotColor: Long
                if (zoneColor == null) {
                    composer.S(-306506251)
                    h.d(composer, "124@6474L11")
                    dotColor = w.a.a(composer, w.b).e()
                    composer.C()
                } else {
                    composer.S(-306507677)
                    composer.C()
                    dotColor = zoneColor.j()
                }
                // The bullet is its own text element, so only it takes dotColor; the label after
                // it passes 0L there instead.
                k0.b(
                    "● ", null, dotColor, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                    composer, 6, 0, 262138,
                )
                // A zone named A with shortNumber N and minutesPerSms 30 reads "A → N (30 мин)".
                k0.b(
                    zone.name + " → " + zone.shortNumber + " (" + zone.minutesPerSms + " мин)", null, 0L, null, 0L, null,
                    null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 262142,
                )
                h.e(composer)
                h.e(composer)
                composer.O()
                h.e(composer)
                h.e(composer)
                h.e(composer)
            }
            // Matches composer.S(-1970019719) before the loop, however many times the loop ran.
            composer.C()

            h.f(composer, -1969995847, "CC(remember):CitiesScreen.kt#9igjgp")
            // `or` evaluates both operands, so composer.q(cityZones) runs even when
            // composer.R(city) is already true.
            val zonesChanged = composer.R(city) or composer.q(cityZones)
            var newZone = composer.k()
            if (zonesChanged || newZone == g.a_3.a()) {
                newZone = NewZoneAction(city, cityZones, editingZoneDelegate)
                composer.E(newZone)
            }
            @Suppress("UNCHECKED_CAST")
            val onNewZone = newZone as Function0<Unit>
            h.e(composer)
            androidx.compose.material3.f.c(
                onNewZone, null, false, null, null, null, null, null, null,
                `ComposableSingletons$CitiesScreenKt`.INSTANCE.`getLambda$_1568185905$app`(), composer, 805306368, 510,
            )
            // These close the outer column; h.g() below then pairs with the opening h.h.
            h.e(composer)
            h.e(composer)
            composer.O()
            h.e(composer)
            h.e(composer)
            h.e(composer)
            if (h.c()) {
                h.g()
            }
        } else {
            composer.f()
        }
    }
}
