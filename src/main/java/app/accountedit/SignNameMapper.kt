package app.accountedit

import data.sign.MultiSignModel

/**
 * Single responsibility: extract the sign file path.
 */
internal object SignNameMapper : (MultiSignModel) -> String {
    /**
     * The file path serves as the sign name in SignData.
     */
    override fun invoke(model: MultiSignModel): String = model.filePath
}
