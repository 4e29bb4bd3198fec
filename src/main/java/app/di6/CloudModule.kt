package app.di6

import app.documents4.DocumentStorage

val cloudModule: ui0.a_2 = aj0.b_2.b {
    // Lookups must use this same qualifier, since an unqualified String request does not resolve
    // to this folder.
    val qualifier = xi0.b_2.b("CLOUD_FOLDER_KEY")
    // Factory for the cloud folder string, bound under the named qualifier
    val folderFactory = si0.a_2(
        qi0.a_2(
            yi0.c_2.a(),
            String::class,
            qualifier,
            { _ -> DocumentStorage.CloudFolderDefaults.getCloudsFolder() },
            qi0.d_2.Factory,
            emptyList()
        )
    )
    // The folder is reread from DocumentStorage on every injection, never cached here.
    g(folderFactory)
    qi0.e_2(this, folderFactory)
}
