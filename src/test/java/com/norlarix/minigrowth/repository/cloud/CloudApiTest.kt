/*
 * Drives the user and baby repositories end to end against the AppServer that CloudTesting.start
 * points the app at, with empty local baby tables before each test. Most tests register a new user
 * with a random id through signUp, which also logs it in, so each request carries that user's
 * token. Each request runs to its end through await, which returns every value emitted; most calls
 * emit one reply whose isSuccess, message and data the test checks. Work that returns nothing to
 * wait on, such as the face upload, is polled with waitFor.
 */
package com.norlarix.minigrowth.repository.cloud

import android.graphics.Rect
import com.norlarix.base.rx.RxBus
import com.norlarix.minigrowth.repository.BabyRepository
import com.norlarix.minigrowth.repository.UserRepository
import com.norlarix.minigrowth.repository.account.AccountManager
import com.norlarix.minigrowth.repository.account.UserInfo
import com.norlarix.minigrowth.repository.cloud.CloudTesting.await
import com.norlarix.minigrowth.repository.cloud.CloudTesting.signUp
import com.norlarix.minigrowth.repository.cloud.CloudTesting.waitFor
import com.norlarix.minigrowth.repository.cloud.api.ApiFactory
import com.norlarix.minigrowth.repository.data.Baby
import com.norlarix.minigrowth.repository.data.FacePhoto
import com.norlarix.minigrowth.repository.data.StandardFace
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class CloudApiTest {

    /**
     * users and babies are getters, not stored values, because CloudTesting.offline clears the
     * repositories' static instance fields; each use takes whatever instance getInstance gives
     * now.
     */
    private val users get() = UserRepository.getInstance()
    private val babies get() = BabyRepository.getInstance()

    @Before
    fun setUp() {
        CloudTesting.start()
    }

    /**
     * Every face gets a new random id and the feature bytes 1, 2, 3; later assertions compare
     * those bytes after a round trip through the server.
     */
    private fun face(babyId: String) =
        StandardFace(UUID.randomUUID().toString(), babyId, byteArrayOf(1, 2, 3), "hash", null, 42L, Rect(1, 2, 3, 4), 0, 1)

    /**
     * Logs in again with the password "1" that every registration here uses, and returns the baby
     * list in the reply, which is the server's view of the user's babies.
     */
    private fun loginBabies(userId: String) = await(users.login(userId, "1")).single().data.babyInfo

    @Test
    fun registerThenLoginReturnsTheUserAndTheBabies() {
        // The baby and its face are stored locally before registering; afterwards no unsynced face
        // is left for the baby, so register is expected to upload it.
        val baby = Baby("baby-" + UUID.randomUUID(), name = "团团", hasSync = true)
        babies.babyDao.insert(baby)
        babies.faceDao.insert(face(baby.id))
        val userId = UUID.randomUUID().toString()

        val registered = await(users.register(userId, "妈妈", "", "1")).single()
        assertTrue(registered.isSuccess)
        assertTrue(babies.faceDao.queryNotSyncByBabyIds(listOf(baby.id)).isEmpty())

        // toBaby and toStandardFace turn the login reply back into local entities, so getting the
        // feature bytes 1, 2, 3 back shows the face reached the server whole.
        val loggedIn = await(users.login(userId, "1")).single()
        assertEquals("妈妈", loggedIn.data.userInfo.nickname)
        assertEquals(registered.data.userInfo.token, loggedIn.data.userInfo.token)
        val babyInfo = loggedIn.data.babyInfo.single()
        assertEquals(baby.id, babyInfo.babyId)
        assertArrayEquals(byteArrayOf(1, 2, 3), babyInfo.babyFace!!.single().toStandardFace(babyInfo.toBaby()).faceFeature)

        // An unknown user id does not end in an error; a single reply arrives with isSuccess
        // false.
        assertFalse(await(users.login("nobody-" + UUID.randomUUID(), "1")).single().isSuccess)
    }

    @Test
    fun aWrongSignIsRefused() {
        val userId = signUp()
        // The user API is called directly, without the repository, so that the last argument can
        // carry a wrong sign; the server answers with a failed reply and a message, not an error.
        val reply = await(ApiFactory.createUserApi().login("random", userId, "1", "1", "not the sign")).single()
        assertFalse(reply.isSuccess)
        assertEquals("签名错误", reply.message)
    }

    @Test
    fun theTokenGoesWithEachRequestAndAnUnknownOneEndsInTokenExpired() {
        val userId = signUp()
        assertEquals(userId, await(users.getUserInfo()).single().data.userId)

        val expired = mutableListOf<TokenExpiredEvent>()
        // The subscription is made before the token is swapped, so the event cannot arrive before
        // anyone listens.
        val subscription = RxBus.getDefault().toObservable(TokenExpiredEvent::class.java).subscribe { expired.add(it) }
        // With a token the server does not know, getUserInfo completes without emitting anything,
        // and one TokenExpiredEvent is posted on RxBus.
        AccountManager.getInstance().login(UserInfo(token = "unknown"))
        assertTrue(await(users.getUserInfo()).isEmpty())
        waitFor { expired.size == 1 }
        // Disposing keeps this list from collecting events posted by later tests.
        subscription.dispose()
    }

    @Test
    fun addressesAreAddedUpdatedListedAndDeleted() {
        signUp()
        assertTrue(await(users.addAddress("13800000000", "张三", "北京")).single().isSuccess)
        // single requires the new user to have exactly this one address.
        val added = await(users.showAddress()).single().data.single()
        assertEquals("张三", added.consignee)

        assertTrue(await(users.updateAddress(added.id, "13900000000", "李四", "上海")).single().isSuccess)
        val updated = await(users.showAddress()).single().data.single()
        assertEquals(listOf(added.id, "13900000000", "李四", "上海"), listOf(updated.id, updated.mobile, updated.consignee, updated.address))

        assertTrue(await(users.deleteAddress(added.id)).single().isSuccess)
        assertTrue(await(users.showAddress()).single().data.isEmpty())
        // Deleting the same id a second time is refused.
        assertFalse(await(users.deleteAddress(added.id)).single().isSuccess)
    }

    @Test
    fun goodsAreExchangedIntoAnOrderAndTheCreditsReduced() {
        signUp()
        // before is the server's credit count (flowerCount), so the expected balance is before
        // minus goods_credits; with 100 credits and a 30-credit item, 70 remain and the last
        // credit entry reads "-30".
        val before = await(users.getUserInfo()).single().data.flowerCount!!.toInt()
        val goods = await(users.goods()).single().data.first()
        await(users.addAddress("13800000000", "张三", "北京"))
        val address = await(users.showAddress()).single().data.single()

        assertTrue(await(users.goodsExchange(goods.id.toString(), address.id, arrayOf("p1", "p2"))).single().isSuccess)

        // exchangeOrders and creditsInfo take a page number; page 1 of a new user holds only this
        // order.
        val item = await(users.exchangeOrders(1)).single().data.list.single()
        val order = await(users.orderInfo(item.order_id)).single().data.single()
        assertEquals(goods.goods_name, order.goods_name)
        assertEquals("张三", order.consignee)
        assertEquals(before - goods.goods_credits.toInt(), await(users.getUserInfo()).single().data.flowerCount!!.toInt())
        assertEquals("-" + goods.goods_credits, await(users.creditsInfo(1)).single().data.list.last().credits)
    }

    @Test
    fun anAlbumIsCreatedCompletedAndDeleted() {
        val userId = signUp()
        assertTrue(await(babies.createAlbum("1", "2020-01-02")).single().isSuccess)
        // createAlbum also stores the baby locally, so queryAllBaby then holds exactly one baby.
        val baby = babies.queryAllBaby().single()
        assertEquals("2020-01-02", loginBabies(userId).single().birthday)

        assertTrue(await(babies.completeBabyInfo(baby.id, "圆圆", "1", "2020-01-01", null)).single().isSuccess)
        assertEquals("圆圆", loginBabies(userId).single().babyName)

        // a baby the server doesn't know: refused, and the local rows stay
        val localOnly = Baby("baby-" + UUID.randomUUID(), name = "本地", hasSync = true)
        babies.babyDao.insert(localOnly)
        // The server refuses the delete, and assertNotNull shows the local baby row is still
        // there.
        assertFalse(await(babies.deleteBaby(localOnly.id)).single().isSuccess)
        assertNotNull(babies.queryBabyById(localOnly.id))

        // A photo row is added so the test can show that deleting the baby also removes its
        // photos, not only the baby row.
        babies.photoDao.insertFacePhoto(FacePhoto(id = "photo", babyId = baby.id, photoHash = "hash"))
        assertTrue(await(babies.deleteBaby(baby.id)).single().isSuccess)
        assertNull(babies.queryBabyById(baby.id))
        assertTrue(babies.photoDao.getFacePhotosByBabyId(baby.id).isEmpty())
        assertTrue(loginBabies(userId).isEmpty())
    }

    @Test
    fun babyFacesAreUploadedAndMarkedSynced() {
        val userId = signUp()
        await(babies.createAlbum("1", "2020-01-02"))
        val baby = babies.queryAllBaby().single()
        val face = face(baby.id)
        babies.faceDao.insert(face)

        // uploadBabyFace returns nothing to wait on, so waitFor polls the face table until the
        // face is marked synced; the login reply then shows the server keeps it under the same id.
        babies.uploadBabyFace()

        waitFor { babies.faceDao.queryNotSyncByBabyIds(listOf(baby.id)).isEmpty() }
        assertEquals(face.id, loginBabies(userId).single().babyFace!!.single().faceId)
    }
}
