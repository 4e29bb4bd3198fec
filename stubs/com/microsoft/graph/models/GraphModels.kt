// Stand-in for com.microsoft.graph:microsoft-graph (not in the build): the drive models the app reads and sends.
package com.microsoft.graph.models

import com.microsoft.graph.tasks.IUploadSession

open class ItemReference {
    @JvmField var path: String? = null
}

open class Folder

open class DriveItem {
    @JvmField var id: String? = null
    @JvmField var name: String? = null
    @JvmField var folder: Folder? = null
    @JvmField var parentReference: ItemReference? = null
}

open class DriveItemUploadableProperties

open class UploadSession : IUploadSession

class DriveItemCreateUploadSessionParameterSet private constructor(
    @JvmField val item: DriveItemUploadableProperties?
) {
    class DriveItemCreateUploadSessionParameterSetBuilder {
        private var item: DriveItemUploadableProperties? = null

        fun withItem(value: DriveItemUploadableProperties?): DriveItemCreateUploadSessionParameterSetBuilder =
            apply { item = value }

        fun build(): DriveItemCreateUploadSessionParameterSet = DriveItemCreateUploadSessionParameterSet(item)
    }

    companion object {
        @JvmStatic
        fun newBuilder(): DriveItemCreateUploadSessionParameterSetBuilder =
            DriveItemCreateUploadSessionParameterSetBuilder()
    }
}
