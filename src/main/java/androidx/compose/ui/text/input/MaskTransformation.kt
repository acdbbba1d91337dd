package androidx.compose.ui.text.input

import androidx.compose.ui.text.AnnotatedString as TextContent
import androidx.compose.ui.text.input.OffsetMapping as TextMappings
import androidx.compose.ui.text.input.TransformedText as TransformationResult

class MaskTransformation(
    val maskChar: Char = '\u2022',  // Bullet
) : VisualTransformation {

    /**
     * One mask char per input char keeps the lengths equal, which is why the identity mapping
     * holds. For example, "abc" becomes "•••" and empty text stays empty.
     */
    override fun filter(text: TextContent): TransformationResult {
        val n = text.text.length
        return TransformationResult(
            TextContent(maskChar.toString().repeat(n)),
            TextMappings.Identity
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MaskTransformation) return false
        return this.maskChar == other.maskChar
    }

    override fun hashCode(): Int = maskChar.hashCode()
}
