package invites

import app.di6.DocGroupDownloaderDefinition
import app.di6.InviteSignersLookupDefinition
import app.di6.MemberRoleMapperDefinition
import app.di6.ParameterizedComponentFactory
import app.di6.SessionManagerFactory
import app.invite.signers.DocGroupDownloader
import app.invite.signers.InviteSignersLookup
import app.invite.signers.MemberRoleMapper
import app.invite5.EditInvitesViewModel
import document.invite.DocumentInviteViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Koin definitions of this feature; ServiceModules loads it with the others.
 */
val invitesModule: Module = module {
    single<DocGroupDownloader> { DocGroupDownloaderDefinition().invoke(this, it) as DocGroupDownloader }
    single<InviteSignersLookup> { InviteSignersLookupDefinition().invoke(this, it) as InviteSignersLookup }
    factory<MemberRoleMapper> { MemberRoleMapperDefinition().invoke(this, it) as MemberRoleMapper }
    viewModel<DocumentInviteViewModel> { SessionManagerFactory().invoke(this, it) as DocumentInviteViewModel }
    viewModel<EditInvitesViewModel> { ParameterizedComponentFactory.invoke(this, it) }
}
