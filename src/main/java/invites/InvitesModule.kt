package invites

import app.di3.signersModule
import app.di6.DocGroupDownloaderDefinition
import app.di6.GroupInvitesFactory
import app.di6.GroupsViewModelFactory
import app.di6.GsonServiceFactory
import app.di6.InviteSignersLookupDefinition
import app.di6.ManagerBundleFactory
import app.di6.ManagerViewModelFactory
import app.di6.MemberRoleMapperDefinition
import app.di6.ParameterizedComponentFactory
import app.di6.ParameterizedTaskFactory
import app.di6.SessionManagerFactory
import app.di6.DocumentGroupManagerFactory
import app.di6.InvitePutBodyBuilderFactory
import app.di6.SelectActionsViewModelFactory
import app.di6.DocumentGroupAssignViewModelFactory
import app.docgroup.EntryLookup
import app.docgroup.InviteSignersRolesProviderImpl
import app.documents4.RecentEmailsRepository
import app.forwarding.SendInviteViewModel
import app.groupstatus.GroupInvitesViewModel
import app.invite.RecipientsService
import app.invite.di.inviteModule
import app.invite.signers.DocGroupDownloader
import app.invite.signers.DocumentFetcher
import app.invite.signers.InviteSignersLookup
import app.invite.signers.InviteSignersProviderImpl
import app.invite.signers.InviteSignersRecipientsProvider
import app.invite.signers.MemberRoleMapper
import app.invite5.EditInvitesViewModel
import app.routes.invite.SignerLookupSource
import app.routes.invite.SignerRouteProvider
import app.routes.invite.SignerSettingsRepository
import app.valmelix.DocumentGroupInviteManager
import app.valmelix.select.SelectActionsViewModel
import com.meltadex.app.screen_main.fragment.documet_groups.InvitePutBodyBuilder
import com.meltadex.app.screen_main.fragment.documet_groups.DocumentGroupManager
import document.invite.DocumentInviteViewModel
import invite.edit.ChangeInviteDataViewModel
import invite.signers.api.SignerNamesProvider
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import valmelix.DocumentGroupAssignViewModel
import valmelix3.DocumentGroupsFragmentViewModel
import app.di6.ManagerHolderFactory

/**
 * Koin definitions of this feature; ServiceModules loads it with the others.
 */
val invitesModule: Module = module {
    includes(signersModule, inviteModule, editInvitesModule)
    single<DocGroupDownloader> { DocGroupDownloaderDefinition().invoke(this, it) as DocGroupDownloader }
    single<DocumentGroupInviteManager> { GsonServiceFactory().invoke(this, it) }
    single<InviteSignersLookup> { InviteSignersLookupDefinition().invoke(this, it) as InviteSignersLookup }
    single<DocumentGroupManager> { DocumentGroupManagerFactory().invoke(this, it) }
    factory<InvitePutBodyBuilder> { InvitePutBodyBuilderFactory().invoke(this, it) }
    factory<MemberRoleMapper> { MemberRoleMapperDefinition().invoke(this, it) as MemberRoleMapper }
    viewModel<ChangeInviteDataViewModel> { GroupsViewModelFactory().invoke(this, it) as ChangeInviteDataViewModel }
    viewModel<DocumentGroupAssignViewModel> { DocumentGroupAssignViewModelFactory().invoke(this, it) as DocumentGroupAssignViewModel }
    viewModel<DocumentInviteViewModel> { SessionManagerFactory().invoke(this, it) as DocumentInviteViewModel }
    viewModel<EditInvitesViewModel> { ParameterizedComponentFactory.invoke(this, it) }
    viewModel<GroupInvitesViewModel> { ManagerViewModelFactory().invoke(this, it) as GroupInvitesViewModel }
    viewModel<group.invites.GroupInvitesViewModel> { GroupInvitesFactory.invoke(this, it) }
    viewModel<SendInviteViewModel> { ParameterizedTaskFactory.invoke(this, it) }
    viewModel<SelectActionsViewModel> { SelectActionsViewModelFactory.invoke(this, it) }
    viewModel<brivetia.DocumentGroupViewModel> { ManagerBundleFactory().invoke(this, it) as brivetia.DocumentGroupViewModel }
    viewModel<DocumentGroupsFragmentViewModel> { ManagerHolderFactory().invoke(this, it) as DocumentGroupsFragmentViewModel }
    single<SignerNamesProvider> { RecentEmailsRepository(get()) }
    factory<EntryLookup> { InviteSignersRolesProviderImpl(get()) }
    factory<SignerLookupSource> { InviteSignersProviderImpl(get(), get(), get(), get()) }
    factory<SignerRouteProvider> { DocumentFetcher(get()) }
    factory<RecipientsService> { InviteSignersRecipientsProvider(get(), get()) }
    factory<SignerSettingsRepository> { get<DocGroupDownloader>() }
}
