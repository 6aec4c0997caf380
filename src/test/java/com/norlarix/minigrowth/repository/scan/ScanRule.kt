/*
 * Gives each scan test a fresh database from DatabaseRule, an in-memory MediaStore images table,
 * and a resumed lifecycle owner. It also gives helpers that add a known baby, draw photos into the
 * gallery and handle the ScanService intents the app queued. apply runs this rule's before and
 * after inside databaseRule's statement. after clears the FaceEngine activation and closes the
 * gallery. It also sets the static instance fields of BabyRepository and PhotoRepository back to
 * null by reflection, so those repositories don't carry over into the next test.
 */
package com.norlarix.minigrowth.repository.scan

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.LifecycleRegistry
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import com.arcsoft.face.FaceEngine
import com.norlarix.minigrowth.repository.BabyRepository
import com.norlarix.minigrowth.repository.PhotoRepository
import com.norlarix.minigrowth.repository.data.AppDatabase
import com.norlarix.minigrowth.repository.data.Baby
import com.norlarix.minigrowth.repository.data.DatabaseRule
import com.norlarix.minigrowth.repository.service.ScanService
import org.junit.rules.ExternalResource
import org.junit.runner.Description
import org.junit.runners.model.Statement
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * The gallery and the app as a scan test needs them: a MediaStore the test fills with images it
 * draws (a skin-toned block is a face to the engine stand-in), the repositories on a fresh
 * database, and the ScanService runs the app started. The engine starts behind its licence check.
 */
class ScanRule : ExternalResource() {

    private val databaseRule = DatabaseRule()
    val context: Context get() = databaseRule.context
    val database: AppDatabase get() = databaseRule.database

    val babyFace = Color.rgb(230, 180, 150)
    val otherBabyFace = Color.rgb(200, 140, 100)
    /**
     * This value goes up by 60 before each image. Every image therefore gets a later DATE_MODIFIED
     * than the one before and a file name of its own.
     */
    private var modified = 1_600_000_000L
    private lateinit var gallery: Gallery

    /**
     * A screen that stays open through the test.
     */
    val owner: LifecycleOwner = LifecycleOwner { registry }
    /**
     * The registry is built on first use because LifecycleRegistry takes the owner, and the
     * owner's lambda returns this registry.
     */
    private val registry: LifecycleRegistry by lazy { LifecycleRegistry(owner) }

    override fun apply(base: Statement, description: Description): Statement =
        databaseRule.apply(super.apply(base, description), description)

    override fun before() {
        // Registering Gallery under MediaStore.AUTHORITY sends the app's MediaStore queries and
        // inserts to the in-memory table.
        gallery = Robolectric.setupContentProvider(Gallery::class.java, MediaStore.AUTHORITY)
        // RESUMED makes observers attached on owner active, so LiveData delivers values to them,
        // as ScanProgressTest relies on.
        registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
    }

    override fun after() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        FaceEngine.setTestActivated(false)
        gallery.db.close()
        for (repository in listOf(BabyRepository::class.java, PhotoRepository::class.java)) {
            repository.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        }
    }

    /**
     * A baby the user already has (an album kept in the cloud), as the scan of known babies sees it.
     */
    fun knownBaby(): Baby {
        return Baby("known", name = "宝宝", hasSync = true).also { database.babyDao.insert(it) }
    }

    /**
     * Photos of the same baby, the face a little further right in each.
     */
    fun putBabyPhotos(count: Int) = repeat(count) { putImage(babyFace, Rect(100 + 40 * it, 100, 260 + 40 * it, 260)) }

    /**
     * Draws a 600x600 photo with face blocks of the colour, and puts it in MediaStore as modified
     * a minute after the one before.
     */
    fun putImage(faceColor: Int, vararg faces: Rect): String {
        val bitmap = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888)
        Canvas(bitmap).apply {
            drawColor(Color.rgb(60, 90, 200))
            faces.forEach { drawRect(it, Paint().apply { color = faceColor }) }
        }
        modified += 60
        val file = File(context.filesDir, "IMG_$modified.jpg")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // Only the four columns that Gallery's table has are written. The returned path is what
        // tests compare photo records against.
        context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put(MediaStore.Images.Media.DATA, file.path)
            put(MediaStore.Images.Media.DATE_MODIFIED, modified)
            put(MediaStore.Images.Media.WIDTH, 600)
            put(MediaStore.Images.Media.HEIGHT, 600)
        })
        return file.path
    }

    /**
     * Runs, in order, the ScanService intents the app started, then delivers the broadcasts;
     * returns the other services' intents.
     */
    fun runScanService(): List<Intent> {
        val others = ArrayList<Intent>()
        while (true) {
            // nextStartedService takes the next queued start off the queue, so services started
            // while one is being handled are picked up by the same loop. The loop ends when the
            // queue is empty.
            val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService ?: break
            if (intent.component?.className == ScanService::class.java.name) {
                // handleIntent runs the service's work on this thread, so each intent is finished
                // before the next one is taken.
                Robolectric.buildIntentService(ScanService::class.java, intent).create().handleIntent()
            } else {
                others.add(intent)
            }
        }
        // Runs the tasks queued on the main looper, so they take effect before the caller's
        // assertions.
        shadowOf(Looper.getMainLooper()).idle()
        return others
    }

    /**
     * The images table of MediaStore, in memory.
     */
    class Gallery : ContentProvider() {
        lateinit var db: SQLiteDatabase

        override fun onCreate(): Boolean {
            // A null path gives an in-memory database, and its columns match the keys putImage
            // writes.
            db = SQLiteDatabase.create(null)
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, date_modified INTEGER, width INTEGER, height INTEGER)")
            return true
        }

        override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?) =
            db.query("images", projection, selection, selectionArgs, null, null, sortOrder)

        /**
         * The new row id is appended to the given URI, which gives a single-row content URI.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri =
            Uri.withAppendedPath(uri, db.insert("images", null, values).toString())

        override fun getType(uri: Uri): String? = null
        override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) = 0
        override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0
    }
}
