/*
 * Describes how the on-screen keyboard should be configured for a text field: line mode,
 * capitalization, autocorrect, keyboard type, action key, optional platform options and hint
 * locales. The class is immutable, and Default supplies a baseline. equals compares all seven
 * fields, while hashCode leaves platformImeOptions out. Two equal instances therefore still hash
 * alike, and instances that differ only in platform options collide.
 */
package androidx.compose.ui.text.input

import androidx.compose.ui.text.intl.LocaleList

class ImeOptions(
    val singleLine: Boolean,
    val capitalization: KeyboardCapitalization,
    val autoCorrect: Boolean,
    val keyboardType: KeyboardType,
    val imeAction: ImeAction,
    val platformImeOptions: PlatformImeOptions?,
    val hintLocales: LocaleList,
) {

    companion object {
        /**
         * Baseline is a multi-line text keyboard with autocorrect on, no capitalization, the
         * default action, no platform options and no locale hints.
         */
        val Default = ImeOptions(
            singleLine = false,
            capitalization = KeyboardCapitalization.None,
            autoCorrect = true,
            keyboardType = KeyboardType.Text,
            imeAction = ImeAction.Default,
            platformImeOptions = null,
            hintLocales = LocaleList.Empty,
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ImeOptions) return false

        if (this.singleLine != other.singleLine) return false
        if (this.capitalization != other.capitalization) return false
        if (this.autoCorrect != other.autoCorrect) return false
        if (this.keyboardType != other.keyboardType) return false
        if (this.imeAction != other.imeAction) return false
        if (this.platformImeOptions != other.platformImeOptions) return false
        if (this.hintLocales != other.hintLocales) return false

        return true
    }

    override fun hashCode(): Int {
        // Standard 31-multiplier fold: each step computes result = 31 * previous + fieldHash, in
        // declaration order, so the same field values in another order hash differently.
        var result = singleLine.hashCode()
        result = 31 * result + capitalization.hashCode()
        result = 31 * result + autoCorrect.hashCode()
        result = 31 * result + keyboardType.hashCode()
        result = 31 * result + imeAction.hashCode()
        // platformImeOptions does not contribute to the hash
        result = 31 * result
        // Hashes the inner localeList rather than the wrapper itself.
        result = 31 * result + hintLocales.localeList.hashCode()
        return result
    }

    override fun toString(): String {
        return "ImeOptions(" +
                "singleLine=$singleLine, " +
                "capitalization=$capitalization, " +
                "autoCorrect=$autoCorrect, " +
                "keyboardType=$keyboardType, " +
                "imeAction=$imeAction, " +
                "platformImeOptions=$platformImeOptions, " +
                "hintLocales=$hintLocales" +
                ")"
    }
}
