/*
 * Declares a Koin module that tells the container how to build the app's repositories, field
 * builders, editor services and one view model. Entries made with single or singleOf are created
 * once per container, on first request, and shared afterwards; factory entries are built anew on
 * each request. Each get() looks up another entry by type when the object is built, so a type with
 * no entry fails only at that moment, not when the module loads.
 */
package app.di6

import cache.CacheManager
import clock.Clock
import com.meltadex.app.editor.who_need_to_sign.WhoNeedToSign
import data.DocumentRepositoryImpl
import documents.DocumentLoader
import app.folders3.DocumentRepository
import editor.EditorStateHolder
import editor.PageController
import editor.PageDataReader
import editor.PageLoader
import editor.PageSyncer
import fields2.CheckmarkFieldBuilder
import fields2.CompositeFieldBuilder
import fields2.DropdownFieldBuilder
import fields2.LabelFieldBuilder
import fields2.RadioFieldBuilder
import fields2.SignatureFieldBuilder
import fields2.TextFieldBuilder
import app.document.fields2.DocumentFieldMapper
import notifications.NotificationHelper
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module
import render.PageRenderer
import recipients.WhoNeedToSignViewModel
import storage.FileStorage
import sync.SyncManager
import templates.TemplateParser
import templates.TemplateRepository
import time.TimeProvider
import app.codegen.CallMapper
import toolrepository.FieldRepository
import toolrepository.ToolRepository
import validation.ValidationRepository

val appModule = module {
    // Callers must ask for the DocumentRepository interface, since the implementation type has no
    // entry of its own.
    single<DocumentRepository> { DocumentRepositoryImpl(get()) }

    // The WhoNeedToSign value must be passed as a parameter at injection time, because it is not
    // looked up from the container.
    viewModel { (whoNeedToSign: WhoNeedToSign) ->
        WhoNeedToSignViewModel(
            whoNeedToSign = whoNeedToSign,
            mapper = get(),
            analytics = get()
        )
    }

    factory {
        DocumentFieldMapper(
            signature = get(),
            builder = get()
        )
    }

    // The inner builders are created here rather than registered, so they cannot be injected
    // anywhere else. Only the composite is shared.
    single {
        CompositeFieldBuilder(
            signatureBuilder = SignatureFieldBuilder(
                itemTypeMapper = get(),
                fieldTypeResolver = get()
            ),
            checkboxBuilder = CheckmarkFieldBuilder(),
            labelBuilder = LabelFieldBuilder(),
            radioButtonBuilder = RadioFieldBuilder(),
            dropdownBuilder = DropdownFieldBuilder(),
            textBuilder = TextFieldBuilder(
                alignmentMapper = get(),
                fieldTypeResolver = get()
            ),
            fieldTypeResolver = get()
        )
    }

    // The nested module's entries are loaded together with this module.
    includes(module {
        single { EditorStateHolder(get()) }
        single { Clock() }
        singleOf(::NotificationHelper)
    })

    // CallMapper is a factory, so each request gets a new instance, unlike the shared entries that
    // follow.
    factoryOf(::CallMapper)
    singleOf(::DocumentLoader)
    singleOf(::ValidationRepository)
    singleOf(::SyncManager)
    singleOf(::FieldRepository)
    singleOf(::ToolRepository)
    singleOf(::PageLoader)
    singleOf(::PageDataReader)
    singleOf(::PageRenderer)
    singleOf(::FileStorage)
    singleOf(::PageController)
    singleOf(::PageSyncer)
    singleOf(::TimeProvider)
    singleOf(::TemplateRepository)
    singleOf(::TemplateParser)
    singleOf(::CacheManager)
}
