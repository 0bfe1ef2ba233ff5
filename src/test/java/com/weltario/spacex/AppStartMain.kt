/*
 * Runs the app's launch path from the launcher intent, following each activity that finishes
 * straight away to the one it started until a screen stays open. It prints the visible texts, then
 * renders that screen plus any showing dialogs into a PNG. NATIVE graphics mode makes drawing onto
 * a Bitmap produce real pixels.
 */
package com.weltario.spacex

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * The app's start (README): MyApp from the manifest, then its launcher activity with the back-end
 * stand-in running; prints the screen reached and what it shows, and saves target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartMain : AppTest() {
    /**
     * Collects visible, non-blank TextView texts depth-first. A hidden view reports isShown false,
     * so it and its whole subtree are skipped. Newlines are flattened so each text prints on one
     * line.
     */
    private fun texts(v: View, out: MutableList<String>) {
        if (!v.isShown) return
        if (v is TextView && v.text.isNotBlank()) out += v.text.toString().replace("\n", " ")
        if (v is ViewGroup) for (i in 0 until v.childCount) texts(v.getChildAt(i), out)
    }

    @Test
    fun start() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        println("Application: ${app.javaClass.name}, back-end stand-in at ${server.baseUrl}")
        // The intent resolves to the manifest's launcher activity; the !! fails the run if there
        // is none.
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        lateinit var screen: Activity
        // Each screen that opens another at once hands over to it, as the splash does.
        while (true) {
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(intent.component!!.className) as Class<Activity>
            // visible() attaches the window and lays it out, so the decor view has a size to draw
            // at.
            screen = Robolectric.buildActivity(cls, intent).setup().visible().get()
            println("Started: ${cls.name}")
            // A screen that is not finishing is the one reached. A finishing screen has already
            // started another, which nextStarted returns.
            if (!screen.isFinishing) break
            intent = nextStarted()
        }
        val shown = mutableListOf<String>()
        texts(screen.window.decorView, shown)
        println("Screen reached: ${screen.javaClass.simpleName}\nIt shows: $shown")
        val root = screen.window.decorView
        val shot = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(shot)
        root.draw(canvas)
        // For each dialog still showing, the shot is dimmed with black at alpha 0x80 (128 of 255)
        // and the dialog is drawn centred; a 1080 px root and an 800 px dialog give an x offset of
        // 140. save and restore keep one dialog's offset from carrying over to the next.
        ShadowDialog.getShownDialogs().filter { it.isShowing }.forEach { dialog ->
            val d = dialog.window!!.decorView
            val inDialog = mutableListOf<String>()
            texts(d, inDialog)
            println("Dialog on top: $inDialog")
            canvas.drawColor(Color.argb(0x80, 0, 0, 0))
            canvas.save()
            canvas.translate((root.width - d.width) / 2f, (root.height - d.height) / 2f)
            d.draw(canvas)
            canvas.restore()
        }
        // The relative path resolves against the working directory, and use closes the stream
        // after the PNG is written.
        File("target/start.png").outputStream().use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${File("target/start.png").absolutePath}")
    }
}
