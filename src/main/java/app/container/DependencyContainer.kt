/*
 * Wires a fixed set of sources into feature objects and returns only those that a caller's tier
 * and document status allow. Each feature sits behind its own Lazy, so its source is called only
 * when that feature is first read, either through its public getter or through getPageSaver. After
 * that first read, the built instance is reused. getPageSaver pairs every feature's spec with a
 * getter lambda and runs each pair through createIfAllowed. It drops entries that are not allowed
 * and entries whose construction throws NoSuchElementException. Apart from these Lazy holders, the
 * container keeps no mutable state.
 */
package app.container

import app.utils.WindowCheck
import hardware.base.Tier
import source.AccountSource
import source.AppSource
import source.BatterySource
import source.DeviceInfoSource
import source.DisplaySource
import source.FolderSource
import source.HardwareSource
import source.InstalledAppsSource
import source.ListSource
import source.MemorySource
import source.PackageSource
import source.ProcessorSource
import source.SensorSource
import source.StorageSource
import state.SyncState

/**
 * Building the container calls none of these sources, because they are read only inside the lazy
 * initializers below. auth is the one nullable source, and only EditorResult reads it. Several
 * sources feed more than one feature; for example, config supplies every feature from
 * DoneActionResponse through ProfileLoader.
 */
class DependencyContainer(
    private val cache: HardwareSource,
    private val sync: ProcessorSource,
    private val pageList: SensorSource,
    private val authSource: DisplaySource,
    private val cacheSource: BatterySource,
    private val data: MemorySource,
    private val account: StorageSource,
    private val status: DeviceInfoSource,
    private val auth: ListSource?,
    private val dataSource: FolderSource,
    private val configSource: InstalledAppsSource,
    private val config: AppSource,
    private val settings: PackageSource,
    private val accountSource: AccountSource
) {
    /**
     * Each feature follows this pattern: a private Lazy built with lazyFeature, plus a public
     * getter that reads its value. The first read calls the source and wraps the result, and every
     * later read, including those from getPageSaver, returns that same instance. Getter names do
     * not follow the wrapped type (dataLoader returns ProcessorInfo, accountId returns
     * ProcessorUsage), so go by the declared type when pairing a getter with a spec in
     * getPageSaver.
     */
    private val deviceStatusLazy: Lazy<DeviceStatus> = lazyFeature { DeviceStatus(status.deviceStatus()) }
    val deviceStatus: DeviceStatus get() = deviceStatusLazy.value

    private val profileLazy: Lazy<DeviceConfig> = lazyFeature { DeviceConfig(status.deviceConfig()) }
    val deviceConfig: DeviceConfig get() = profileLazy.value

    private val pageLoaderLazy: Lazy<ProcessorInfo> = lazyFeature { ProcessorInfo(sync.processorInfo()) }
    val dataLoader: ProcessorInfo get() = pageLoaderLazy.value

    private val pageSaverLazy: Lazy<ProcessorUsage> = lazyFeature { ProcessorUsage(sync.processorUsage()) }
    val accountId: ProcessorUsage get() = pageSaverLazy.value

    /**
     * The cache source backs SheetHelper, HardwareState, BatteryInfo and Timeline, and each of
     * these makes its own call on first read.
     */
    private val settingsLazy: Lazy<SheetHelper> = lazyFeature { SheetHelper(cache.sheetHelper()) }
    val cacheStore: SheetHelper get() = settingsLazy.value

    private val settingsWriterLazy: Lazy<HardwareState> = lazyFeature { HardwareState(cache.hardwareState()) }
    val syncState: HardwareState get() = settingsWriterLazy.value

    private val dataLazy: Lazy<SensorReading> = lazyFeature { SensorReading(pageList.sensorReading()) }
    val networkRequest: SensorReading get() = dataLazy.value

    private val authLazy: Lazy<DisplayInfo> = lazyFeature { DisplayInfo(authSource.displayInfo()) }
    val pageLoader: DisplayInfo get() = authLazy.value

    /**
     * DisplayState calls authSource.displayInfo() itself instead of reusing DisplayInfo's result,
     * so reading both features calls that source method twice.
     */
    private val authWriterLazy: Lazy<DisplayState> = lazyFeature { DisplayState(authSource.displayInfo()) }
    val feedWriter: DisplayState get() = authWriterLazy.value

    private val networkLazy: Lazy<FieldEntityDao> = lazyFeature { FieldEntityDao(cacheSource.fieldEntityDao()) }
    val fieldEntityDao: FieldEntityDao get() = networkLazy.value

    private val networkRequestLazy: Lazy<FolderState> = lazyFeature { FolderState(cacheSource.folderState()) }
    val folderState: FolderState get() = networkRequestLazy.value

    private val storageLazy: Lazy<ToolsDelegate> = lazyFeature { ToolsDelegate(data.toolsDelegate()) }
    val toolsDelegate: ToolsDelegate get() = storageLazy.value

    private val layoutLazy: Lazy<StableOption> = lazyFeature { StableOption(account.stableOption()) }
    val layout: StableOption get() = layoutLazy.value

    private val batteryLazy: Lazy<BatteryInfo> = lazyFeature { BatteryInfo(cache.batteryInfo()) }
    val battery: BatteryInfo get() = batteryLazy.value

    private val timelineLazy: Lazy<Timeline> = lazyFeature { Timeline(cache.timeline()) }
    val timeline: Timeline get() = timelineLazy.value

    private val favoritesLazy: Lazy<DeviceSpec> = lazyFeature { DeviceSpec(status.deviceSpec()) }
    val deviceSpec: DeviceSpec get() = favoritesLazy.value

    private val actionRequestLazy: Lazy<ActionRequest> = lazyFeature { ActionRequest(status.actionRequest()) }
    val actionRequest: ActionRequest get() = actionRequestLazy.value

    private val settingsWriterAltLazy: Lazy<DeviceReport> = lazyFeature { DeviceReport(status.deviceReport()) }
    val settingsWriter: DeviceReport get() = settingsWriterAltLazy.value

    private val fileFilterLazy: Lazy<FileFilterType> = lazyFeature { FileFilterType(status.fileFilterType()) }
    val fileFilter: FileFilterType get() = fileFilterLazy.value

    private val notificationsLazy: Lazy<DocEntity> = lazyFeature { DocEntity(dataSource.docEntity()) }
    val notifications: DocEntity get() = notificationsLazy.value

    // The list source is optional; without it the feature gets an empty list.
    private val editorResultLazy: Lazy<EditorResult> = lazyFeature { EditorResult(auth?.editorResults() ?: emptyList()) }
    val editorResult: EditorResult get() = editorResultLazy.value

    private val accountLazy: Lazy<FolderModelMapper> = lazyFeature { FolderModelMapper(dataSource.folderModel()) }
    val authWriter: FolderModelMapper get() = accountLazy.value

    private val deepLinkStateLazy: Lazy<DeepLinkState> = lazyFeature { DeepLinkState(configSource.deepLinkState()) }
    val deepLinkState: DeepLinkState get() = deepLinkStateLazy.value

    private val sessionWriterAltLazy: Lazy<ActionRunner> = lazyFeature { ActionRunner(configSource.actionRunner()) }
    val sessionWriter: ActionRunner get() = sessionWriterAltLazy.value

    /**
     * From here through ProfileLoader, every feature reads the config source, and each one makes a
     * separate call when it is first read.
     */
    private val doneActionLazy: Lazy<DoneActionResponse> = lazyFeature { DoneActionResponse(config.doneAction()) }
    val doneAction: DoneActionResponse get() = doneActionLazy.value

    private val inboxLazy: Lazy<InboxItem> = lazyFeature { InboxItem(config.inboxItem()) }
    val inbox: InboxItem get() = inboxLazy.value

    private val statusUpdateLazy: Lazy<UniqueOption> = lazyFeature { UniqueOption(config.uniqueOption()) }
    val statusUpdate: UniqueOption get() = statusUpdateLazy.value

    private val configLazy: Lazy<OptimalFirstOption> = lazyFeature { OptimalFirstOption(config.optimalFirstOption()) }
    val optimalFirst: OptimalFirstOption get() = configLazy.value

    private val configWriterLazy: Lazy<OptimalSecondOption> = lazyFeature { OptimalSecondOption(config.optimalSecondOption()) }
    val sessionStore: OptimalSecondOption get() = configWriterLazy.value

    private val entityTypeLazy: Lazy<EntityType> = lazyFeature { EntityType(config.entityType()) }
    val profile: EntityType get() = entityTypeLazy.value

    private val pendingLinkStoreLazy: Lazy<PendingLinkStore> = lazyFeature { PendingLinkStore(config.pendingLinkStore()) }
    val pendingLinkStore: PendingLinkStore get() = pendingLinkStoreLazy.value

    private val editorDataLazy: Lazy<EditorDataState> = lazyFeature { EditorDataState(config.editorDataState()) }
    val editorData: EditorDataState get() = editorDataLazy.value

    private val cacheLazy: Lazy<CacheLookup> = lazyFeature { CacheLookup(config.cacheLookup()) }
    val cacheLookup: CacheLookup get() = cacheLazy.value

    private val pagePolicyAltLazy: Lazy<ProfileStore> = lazyFeature { ProfileStore(config.profileStore()) }
    val pagePolicy: ProfileStore get() = pagePolicyAltLazy.value

    private val authStateLazy: Lazy<ActionSource> = lazyFeature { ActionSource(config.actionSource()) }
    val actionSource: ActionSource get() = authStateLazy.value

    private val cacheStoreLazy: Lazy<SigningApi> = lazyFeature { SigningApi(config.signingApi()) }
    val search: SigningApi get() = cacheStoreLazy.value

    private val subscriptionsLazy: Lazy<Subscriptions> = lazyFeature { Subscriptions(config.subscriptions()) }
    val subscriptions: Subscriptions get() = subscriptionsLazy.value

    private val mediaPlayerLazy: Lazy<MediaPlayer> = lazyFeature { MediaPlayer(config.mediaPlayer()) }
    val mediaPlayer: MediaPlayer get() = mediaPlayerLazy.value

    private val sessionStoreLazy: Lazy<SyncRecord> = lazyFeature { SyncRecord(config.syncRecord()) }
    val syncRecord: SyncRecord get() = sessionStoreLazy.value

    private val sessionWriterLazy: Lazy<PageWriter> = lazyFeature { PageWriter(config.pageWriter()) }
    val pageWriter: PageWriter get() = sessionWriterLazy.value

    private val pageWriterLazy: Lazy<RequestWriter> = lazyFeature { RequestWriter(config.requestWriter()) }
    val requestWriter: RequestWriter get() = pageWriterLazy.value

    private val requestWriterLazy: Lazy<ProfileLoader> = lazyFeature { ProfileLoader(config.profileLoader()) }
    val profileLoader: ProfileLoader get() = requestWriterLazy.value

    private val feedPolicyLazy: Lazy<AccountList> = lazyFeature { AccountList(settings.accountList()) }
    val accountList: AccountList get() = feedPolicyLazy.value

    private val pagePolicyLazy: Lazy<EditDelegate> = lazyFeature { EditDelegate(settings.editDelegate()) }
    val feed: EditDelegate get() = pagePolicyLazy.value

    private val authPolicyLazy: Lazy<AuthPolicy> = lazyFeature { AuthPolicy(settings.authPolicy()) }
    val authState: AuthPolicy get() = authPolicyLazy.value

    /**
     * Only the first freeform action is wrapped. On an empty list, first() throws
     * NoSuchElementException. Kotlin's lazy leaves the value unset after a throw, so each later
     * read of freeformAction calls the source again and throws again until the list has an entry.
     */
    private val freeformActionLazy: Lazy<FreeformAction> = lazyFeature { FreeformAction(settings.freeformActions().first()) }
    val freeformAction: FreeformAction get() = freeformActionLazy.value

    private val accountIdLazy: Lazy<DataInfo> = lazyFeature { DataInfo(settings.dataInfo()) }
    val dataInfo: DataInfo get() = accountIdLazy.value

    private val settingsWriteLazy: Lazy<RequestStore> = lazyFeature { RequestStore(dataSource.requestStore()) }
    val requestStore: RequestStore get() = settingsWriteLazy.value

    private val statusWriterLazy: Lazy<StatusLine> = lazyFeature { StatusLine(accountSource.status.statusLine()) }
    val statusLine: StatusLine get() = statusWriterLazy.value

    /**
     * Kotlin's lazy without a mode argument is synchronized, so concurrent first reads build a
     * feature only once. The Feature<*> bound lets getPageSaver treat every result as a Feature.
     */
    private fun <T : Feature<*>> lazyFeature(initializer: () -> T): Lazy<T> = lazy(initializer)

    // Builds the feature only when the spec covers the tier and the document status lies within the spec's window.
    private fun <T : Feature<*>> createIfAllowed(
        documentStatus: SyncState.DocumentStatus,
        tier: Tier,
        spec: Feature.Spec,
        function: () -> T
    ): T? {
        // Because && short-circuits, the window check runs only for a covered tier, and function
        // runs only when both checks pass. A disallowed feature's Lazy is therefore never touched,
        // and its source is never called. A feature that was already built is still left out when
        // the current tier or status fails; its cached instance is simply not returned.
        return if (spec.tiers().covers(tier) && WindowCheck.isWithinWindow(documentStatus, spec.windowStart(), spec.windowEnd())) {
            function()
        } else {
            null
        }
    }

    /**
     * Returns the allowed features in the order of the list below. Example: if the tier is covered
     * only by the DeviceStatus and Timeline specs and the status lies inside both windows, the
     * result is [deviceStatus, timeline]. In that case only those two source calls happen, and
     * only if the features were not built earlier.
     */
    fun getPageSaver(documentStatus: SyncState.DocumentStatus, tier: Tier): List<Feature<*>> {
        // Every spec() runs while this list is built, whatever the tier. Only the getters are
        // deferred, wrapped in lambdas so that createIfAllowed decides whether they run.
        return listOf(
            DeviceStatus.spec() to { deviceStatus },
            DeviceConfig.spec() to { deviceConfig },
            ProcessorInfo.spec() to { dataLoader },
            ProcessorUsage.spec() to { accountId },
            SheetHelper.spec() to { cacheStore },
            HardwareState.spec() to { syncState },
            SensorReading.spec() to { networkRequest },
            DisplayInfo.spec() to { pageLoader },
            DisplayState.spec() to { feedWriter },
            FieldEntityDao.spec() to { fieldEntityDao },
            FolderState.spec() to { folderState },
            ToolsDelegate.spec() to { toolsDelegate },
            StableOption.spec() to { layout },
            BatteryInfo.spec() to { battery },
            Timeline.spec() to { timeline },
            DeviceSpec.spec() to { deviceSpec },
            ActionRequest.spec() to { actionRequest },
            DeviceReport.spec() to { settingsWriter },
            FileFilterType.spec() to { fileFilter },
            DocEntity.spec() to { notifications },
            EditorResult.spec() to { editorResult },
            FolderModelMapper.spec() to { authWriter },
            DeepLinkState.spec() to { deepLinkState },
            ActionRunner.spec() to { sessionWriter },
            DoneActionResponse.spec() to { doneAction },
            InboxItem.spec() to { inbox },
            UniqueOption.spec() to { statusUpdate },
            OptimalFirstOption.spec() to { optimalFirst },
            OptimalSecondOption.spec() to { sessionStore },
            EntityType.spec() to { profile },
            PendingLinkStore.spec() to { pendingLinkStore },
            EditorDataState.spec() to { editorData },
            CacheLookup.spec() to { cacheLookup },
            ProfileStore.spec() to { pagePolicy },
            ActionSource.spec() to { actionSource },
            SigningApi.spec() to { search },
            Subscriptions.spec() to { subscriptions },
            MediaPlayer.spec() to { mediaPlayer },
            SyncRecord.spec() to { syncRecord },
            PageWriter.spec() to { pageWriter },
            RequestWriter.spec() to { requestWriter },
            ProfileLoader.spec() to { profileLoader },
            RequestStore.spec() to { requestStore },
            StatusLine.spec() to { statusLine },
            AuthPolicy.spec() to { authState },
            FreeformAction.spec() to { freeformAction },
            DataInfo.spec() to { dataInfo },
            EditDelegate.spec() to { feed },
            AccountList.spec() to { accountList }
        ).mapNotNull { (spec, function) ->
            try {
                // The catch covers the whole call, so a NoSuchElementException from the spec
                // checks or from any feature's construction drops only that entry, and the
                // remaining entries are still built. Any other exception propagates out of this
                // method.
                createIfAllowed(documentStatus, tier, spec, function)
            } catch (e: NoSuchElementException) {
                // FreeformAction cannot be built while its source returns no actions, so it is left out.
                null
            }
        }
    }
}
