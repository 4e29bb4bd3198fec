package app.invite

import android.app.Application
import app.errors3.ErrorMapper
import app.flows.model.InviteFlow.DefaultInviteFlow
import app.flows.model.RecipientData2
import app.network.api.MeltaDexApiService
import app.network.api.UserApi
import app.session2.TestUsers
import app.signers.model.SignerV2
import app.signing.role.DeliveryType2
import com.google.gson.Gson
import com.meltadex.network.body.d_groups.InvitePutBody
import io.reactivex.Completable
import io.reactivex.Single
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Inviting signers to a document group: one step per signing order, e-mail before phone, viewers only view. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class InviteRequestFactoryTest {
    private var sent: InvitePutBody? = null
    private var recipients = listOf<RecipientData2>()
    private val factory = InviteRequestFactory(
        MeltaDexApiService(
            ErrorMapper(Gson()),
            TestUsers.unused<UserApi>(),
            Proxy.newProxyInstance(javaClass.classLoader, arrayOf(api.ApiService::class.java)) { _, m, args ->
                if (m.name != "sendGroupInvite") throw UnsupportedOperationException(m.name)
                Completable.fromAction { sent = args[1] as InvitePutBody }
            } as api.ApiService,
        ),
        object : RecipientsService {
            override fun fetchRecipients(documentId: String) = Single.just(recipients)
        },
    )

    private fun recipient(role: String, doc: String, viewer: Boolean = false) =
        RecipientData2("id-$role", doc, role, "1", 0, DeliveryType2.EMAIL, "", viewer)

    private fun flow(vararg signers: SignerV2) =
        DefaultInviteFlow(signers.toList(), emptyList(), emptyList(), "", "me@mail.test", DocumentRef.MultiDocumentRef("g1", emptyList()), null)

    @Test
    fun buildsStepsAndActionsFromTheSigners() {
        recipients = listOf(recipient("Buyer", "d1"), recipient("Buyer", "d2"), recipient("Agent", "d1"), recipient("Notary", "d1", viewer = true))
        factory.sendInvites(flow(
            SignerV2("buyer@mail.test", "+15550001", "r1", "Buyer", 0, step = 0, password = "pw"),
            SignerV2("", "+15550002", "r2", "Agent", 1, step = 1),
            SignerV2("notary@mail.test", "", "r3", "Notary", 2, step = 1, password = "pw2", declineBySignature = "1"),
        )).blockingAwait()

        val steps = sent!!.inviteSteps
        assertEquals(listOf(1, 2), steps.map { it.order })
        assertEquals(listOf("buyer@mail.test"), steps[0].inviteEmails.map { it.email })
        assertEquals(listOf("d1", "d2"), steps[0].inviteActions.map { it.documentId })
        assertEquals("pw", steps[0].inviteActions[0].authentication?.password)
        assertEquals(listOf("+15550002"), steps[1].inviteSms.map { it.phone })
        assertEquals(listOf("notary@mail.test"), steps[1].inviteEmails.map { it.email })
        val notary = steps[1].inviteActions.single { it.roleName == "Notary" }
        assertEquals(listOf("view", "0"), listOf(notary.action, notary.declineBySignature))
        assertNull(notary.authentication)
        assertEquals("sign", steps[1].inviteActions.single { it.roleName == "Agent" }.action)
    }

    @Test
    fun aRecipientWithoutSignerStopsTheInvite() {
        recipients = listOf(recipient("Buyer", "d1"), recipient("Seller", "d1"))
        factory.sendInvites(flow(SignerV2("buyer@mail.test", "", "r1", "Buyer", 0))).test().assertError(InviteFailure::class.java)
        assertNull(sent)
    }
}
