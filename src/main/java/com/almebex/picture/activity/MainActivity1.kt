/*
 * Runs a picture-cropping home screen. Each of the four profile buttons sets a crop type and opens
 * the gallery. onActivityResult decodes the picked image, scales it, and shows it in a
 * CropImageView panel. The done button crops the image, writes it as a PNG, and starts FacebookDp
 * with the PNG's Uri. The crop type lives in the companion object: a button sets it before the
 * picker opens, and the result handler, the aspect buttons and the done button read it later.
 * onCreate wires up the views, asks for the storage permissions one after the other, and starts a
 * background ping whose result decides what back does; small SharedPreferences helpers keep string
 * flags across launches.
 */
package com.almebex.picture.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.provider.MediaStore
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.almebex.picture.R
import com.almebex.picture.ads.AdIds
import com.almebex.picture.session.SessionTracker
import com.almebex.picture.recharge.activity.LoginActivity
import com.almebex.picture.recharge.helper.LoginPreferences
import com.almebex.picture.listener.AdEventListener
import com.theartofdev.edmodo.cropper.CropImageView
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.Random
import androidx.appcompat.app.AppCompatActivity

class MainActivity1 : AppCompatActivity() {

    init {
        java.lang.Boolean.parseBoolean(null)
    }

    private val context = this

    /**
     * The four pick listeners differ only in the crop type they set. They set it before opening
     * the gallery because onActivityResult reads it once the picker returns. They also mark the
     * square button with #AEB6BF and free_size with #303030, the same marking the square button
     * applies when it is chosen.
     */
    private inner class FbProfilePickListener : View.OnClickListener {

        override fun onClick(v: View) {
            // Type 1 gets a fixed 5:5 ratio and the Fb Profile label when the image comes back.
            cropType = 1
            openGallery(v)
            runGarbageCollection()
            findViewById<View>(R.id.free_size).setBackgroundColor(Color.parseColor("#303030"))
            findViewById<View>(R.id.square).setBackgroundColor(Color.parseColor("#AEB6BF"))
        }
    }

    private inner class FbCoverPickListener : View.OnClickListener {

        override fun onClick(v: View) {
            // Type 2 is the only type that gets the 8:5 ratio, here and in SquareSizeListener.
            cropType = 2
            openGallery(v)
            runGarbageCollection()
            findViewById<View>(R.id.free_size).setBackgroundColor(Color.parseColor("#303030"))
            findViewById<View>(R.id.square).setBackgroundColor(Color.parseColor("#AEB6BF"))
        }
    }

    private inner class InstaProfilePickListener : View.OnClickListener {

        override fun onClick(v: View) {
            // Type 3 is labelled Insta Profile and cropped at 5:5.
            cropType = 3
            openGallery(v)
            runGarbageCollection()
            findViewById<View>(R.id.free_size).setBackgroundColor(Color.parseColor("#303030"))
            findViewById<View>(R.id.square).setBackgroundColor(Color.parseColor("#AEB6BF"))
        }
    }

    private inner class WhatsAppPickListener : View.OnClickListener {

        override fun onClick(v: View) {
            // Type 4 is labelled WatsApp Profile and cropped at 5:5.
            cropType = 4
            openGallery(v)
            runGarbageCollection()
            findViewById<View>(R.id.free_size).setBackgroundColor(Color.parseColor("#303030"))
            findViewById<View>(R.id.square).setBackgroundColor(Color.parseColor("#AEB6BF"))
        }
    }


    /**
     * The tag comparison ignores case, and any other tag is ignored. The More button passes "more"
     * to showAd, so an event carrying that tag opens LoginActivity.
     */
    private val adListener = object : AdEventListener {
        override fun onAdEvent(type: Int, tag: String, extra: String) {
            if (tag.equals("more", ignoreCase = true)) {
                startActivity(Intent(applicationContext,
                    LoginActivity::class.java))
            }
        }
    }

    /**
     * onCreate compares this with the stored load flag; only on an exact match is the stored flag
     * overwritten with an empty string.
     */
    private val firstTimeFlag: String = "IsFirstTimeloaded"

    private lateinit var adManager: AdIds
    private lateinit var adLayout: LinearLayout
    private var isLoading: Boolean = false

    // Result of the ping onCreate starts off the UI thread; true until it has ended.
    @Volatile
    private var internetAvailable: Boolean = true

    /**
     * Returns true when the read permission is already held or the device is below API 23, where
     * permissions are granted at install. Otherwise it starts a request under the given code and
     * returns false, so false means the request is pending, not that it was denied.
     */
    @SuppressLint("WrongConstant")
    private fun checkReadPermission(permissionRequestAllowExternalStorage: Int): Boolean {
        var isPermissionOn = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                    permissionRequestAllowExternalStorage)
                isPermissionOn = false
            }
        }
        return isPermissionOn

    }

    /**
     * Same contract as checkReadPermission but for write access; onCreate calls it with code 51,
     * and onRequestPermissionsResult asks for read access next.
     */
    @SuppressLint("WrongConstant")
    private fun checkWritePermission(permissionRequestAllowExternalStorage: Int): Boolean {
        var isPermissionOn = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    permissionRequestAllowExternalStorage)
                isPermissionOn = false
            }
        }
        return isPermissionOn

    }

    /**
     * The dialog can't be cancelled, so back and outside touches leave it open. The no text only
     * dismisses it, while the exit text dismisses it and then calls finishAffinity, which finishes
     * this activity and those below it in the task with the same affinity.
     */
    private fun showMoreAppDialog() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setContentView(R.layout.more_app_from_developer_layout)
        val no = dialog.findViewById<View>(R.id.txt_no) as TextView
        val exitButton = dialog.findViewById<View>(R.id.txt_exit_app) as TextView
        exitButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dialog.dismiss()
                finishAffinity()
            }
        })
        no.setOnClickListener(DismissDialogListener(dialog))
        dialog.show()
    }

    /**
     * Uses the smaller of the two scale factors, so the result fits inside the wanted box with its
     * aspect ratio kept and the factor truncated to whole pixels. Example: 2000x1000 into
     * 1080x1800 gives xScale 0.54 and yScale 1.8, so the scale is 0.54 and the result is 1080x540.
     * Smaller images are enlarged the same way, an exact size match keeps its size, and a null
     * bitmap throws at the !!.
     */
    fun scaleBitmap(bitmap: Bitmap?, wantedWidth: Int, wantedHeight: Int): Bitmap {
        var newHeight: Float = wantedHeight.toFloat()
        var newWidth: Float = wantedWidth.toFloat()
        val bmHeight: Int = bitmap!!.height
        val bmWidth: Int = bitmap.width
        if (bmHeight != wantedHeight || bmWidth != wantedWidth) {
            // Fit inside the wanted size keeping the aspect ratio
            val xScale: Float = wantedWidth / bmWidth.toFloat()
            val yScale: Float = wantedHeight / bmHeight.toFloat()
            val scale: Float = if (xScale < yScale) xScale else yScale
            newHeight = bmHeight * scale
            newWidth = bmWidth * scale
        }
        val scaledBitmap = Bitmap.createScaledBitmap(
            bitmap,
            newWidth.toInt(), newHeight.toInt(), true
        )
        return scaledBitmap
    }

    /**
     * Static nested listener that holds only the dialog, so it keeps no reference to the activity.
     */
    private class DismissDialogListener(private val dialog: Dialog) : View.OnClickListener {

        override fun onClick(v: View) {
            dialog.dismiss()
        }
    }


    /**
     * Returns null for a null or recycled bitmap, and shows a toast and returns null when the PNG
     * could not be written. Otherwise it returns a file Uri for the written PNG and also registers
     * the path with the media store.
     */
    fun saveTempImage(bitmap: Bitmap?): Uri? {
        if (bitmap == null || bitmap.isRecycled) {
            return null
        }
        // The folder is placed directly under the external storage root, which needs the storage
        // permission requested in onCreate. The mkdirs result is not checked; if the folder is
        // missing, opening the stream below fails and ends in the toast branch.
        tempDir = File(Environment.getExternalStorageDirectory().toString() + "/Temp_images")
        if (!tempDir!!.exists()) {
            tempDir!!.mkdirs()
        }
        val n: Int = Random().nextInt(1000)
        // The name is the same on every call, so each save replaces the PNG written by the
        // previous one.
        val fname: String = String.format("Blur_" + 1 + ".png")
        tempFile = File(tempDir!!, fname)
        // An existing file is deleted and recreated empty; if createNewFile fails,
        // FileOutputStream below creates the file anyway.
        if (tempFile!!.exists()) {
            if (tempFile!!.delete()) {
                try {
                    tempFile!!.createNewFile()
                } catch (e1: IOException) {
                    e1.printStackTrace()
                }
            }
        }
        try {
            // A false return from compress is turned into an IOException so that it reaches the
            // same toast-and-null branch as a failed open; use closes the stream in both cases.
            FileOutputStream(tempFile).use { out ->
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out))
                    throw IOException("PNG not written")
            }
        } catch (e: Exception) {
            Toast.makeText(this, "Image could not be saved", Toast.LENGTH_SHORT).show()
            return null
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        // The file is registered by path through the _data column. The Uri of the inserted media
        // row is discarded, and the caller gets the plain file Uri built on the line above.
        val values = ContentValues(3)
        values.put(MediaStore.Images.Media.TITLE, "Temp_images")
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png")
        values.put("_data", tempFile!!.absolutePath)
        val uri = Uri.fromFile(tempFile!!.absoluteFile)
        contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        return uri
    }

    /**
     * Writes to the same file and key that getFirstLoadFlag reads, so a saved value is returned
     * there on later launches.
     */
    fun saveFirstLoadFlag(result: String) {
        val preferences = getSharedPreferences("LoadScreen", Context.MODE_PRIVATE)
        val editor = preferences.edit()
        editor.putString("loadedfirsttime", result)
        editor.apply()
        editor.commit()
    }

    private val prefsName = "OnBackPressed"

    fun setBusy(busy: Boolean) {
    }

    /**
     * Shares prefsName and its key with getPreviousActivityFlag; onCreate stores "false", and
     * onRestart resets "true" back to "false".
     */
    fun savePreviousActivityFlag(result: String) {
        val preferences = getSharedPreferences(prefsName, Context.MODE_PRIVATE)
        val editor = preferences.edit()
        editor.putString("isCommingfromPreviousActivity", result)
        editor.apply()
        editor.commit()
    }

    /**
     * Returns null until saveFirstLoadFlag has stored a value, and an empty string after onCreate
     * has cleared a matching flag.
     */
    fun getFirstLoadFlag(): String? {
        val preferences = getSharedPreferences("LoadScreen", Context.MODE_PRIVATE)
        return preferences.getString("loadedfirsttime", null)
    }

    /**
     * Also prints the stored value to standard output; null means no value has been saved yet.
     */
    fun getPreviousActivityFlag(): String? {
        val preferences = getSharedPreferences(prefsName, Context.MODE_PRIVATE)
        val string = preferences.getString("isCommingfromPreviousActivity", null)
        println("!!!!!!!!!!!!! checkFirst $string")
        return string
    }

    fun loadAds() {
    }

    /**
     * Runs pending finalizers, then asks for a collection twice. Both calls are requests the VM
     * may ignore, so nothing here can depend on memory actually being freed.
     */
    fun runGarbageCollection() {
        System.runFinalization()
        Runtime.getRuntime().gc()
        System.gc()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the gallery pick started by openGallery under code 20 is handled, and only when it
        // returns RESULT_OK; any other result leaves the crop panel hidden.
        if (requestCode == 20 && resultCode == Activity.RESULT_OK) {
            var imageStream: InputStream? = null
            try {
                imageStream = contentResolver.openInputStream(data!!.data!!)
            } catch (e1: FileNotFoundException) {
                e1.printStackTrace()
            }

            try {
                // use closes the stream after decoding. decodeStream returns null for data it
                // can't decode, and the !! on the next line then raises the NullPointerException
                // caught at the bottom, which shows the Invaild Image toast.
                originalBitmap = imageStream?.use { BitmapFactory.decodeStream(it) }
                println("The Original Image width " + originalBitmap!!.width + " Height " + originalBitmap!!.height)

                // Label the crop button with the chosen profile type
                val cropTypeButton = findViewById<View>(R.id.square) as Button
                // A crop type of 0 matches no branch and leaves the button label unchanged.
                if (cropType == 1)
                    cropTypeButton.text = "Fb Profile"
                else if (cropType == 2)
                    cropTypeButton.text = "Fb cover"
                else if (cropType == 3)
                    cropTypeButton.text = "Insta Profile"
                else if (cropType == 4)
                    cropTypeButton.text = "WatsApp Profile"

                if (originalBitmap == null) {
                    Toast.makeText(this, "Image is empty select another one", Toast.LENGTH_SHORT)
                        .show()
                    return
                }

                // The panel is shown with a free ratio first; the fixed ratio is switched on only
                // after the delay below.
                cropLayout!!.visibility = View.VISIBLE
                cropImageView!!.setFixedAspectRatio(false)
                val widthPixels = resources.displayMetrics.widthPixels
                val heightPixels = resources.displayMetrics.heightPixels
                println("The Original Image width $widthPixels Height $heightPixels")

                val density = resources.displayMetrics.density
                // The fit box is the full screen width by the screen height minus 120 dp. Example:
                // 1080x1920 at density 3 leaves 1920 - 360 = 1560, so a 2000x1000 image becomes
                // 1080x540.
                val actualHeight = heightPixels - (120f * density).toInt()

                originalBitmap = scaleBitmap(originalBitmap, widthPixels, actualHeight)
                println("The Original Image width " + originalBitmap!!.width + " Height " + originalBitmap!!.height)

                if (originalBitmap != null) {
                    // The view is sized to the scaled bitmap, so the crop frame covers exactly the
                    // pixels on screen.
                    cropImageView!!.layoutParams.width = originalBitmap!!.width
                    cropImageView!!.layoutParams.height = originalBitmap!!.height
                    println("###################" + originalBitmap!!.width + " ### " + originalBitmap!!.height)
                    cropImageView!!.setImageBitmap(originalBitmap)

                    if (cropType == 2)
                        cropImageView!!.setAspectRatio(8, 5)
                    else
                        cropImageView!!.setAspectRatio(5, 5)

                    // The Handler is created on the UI thread, so the fixed ratio is switched on
                    // there 100 ms after the image and ratio are set; until then the crop window
                    // is not locked to the ratio.
                    val handler = Handler()
                    handler.postDelayed({ cropImageView!!.setFixedAspectRatio(true) }, 100)
                }


            } catch (ex: NullPointerException) {
                Toast.makeText(this, "Invaild Image", Toast.LENGTH_SHORT).show()
            }

        }
    }

    /**
     * Back first closes an open crop panel. With no panel open, it shows the exit dialog when the
     * ping started in onCreate succeeded or has not ended yet, and finishes directly when it failed.
     */
    override fun onBackPressed() {
        // Tracking and collection run on every back press, including presses that only close the
        // crop panel.
        SessionTracker.track(applicationContext)
        runGarbageCollection()

        if (cropLayout!!.visibility == View.VISIBLE)
            cropLayout!!.visibility = View.INVISIBLE
        else if (internetAvailable) {
            // An exception while building or showing the dialog is swallowed, so that back press
            // then does nothing further.
            try {
                showMoreAppDialog()
            } catch (e: Exception) {
            }

        } else {
            finish()
        }
    }


    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // requestWindowFeature must come before setContentView, or the framework throws once the
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN)

        setContentView(R.layout.activity_main1)

        referralHelper = LoginPreferences(this)
        // adListener is a property initialised at construction, so it already exists when the ad
        // manager is built here.
        adManager = AdIds(this, adListener)
        adLayout = findViewById(R.id.rl_ads) as LinearLayout//global ad container
        adManager.loadBanner(adLayout)

        supportActionBar!!.hide()
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

        // Only a stored value equal to IsFirstTimeloaded is cleared; null or any other value is
        // left as it is.
        if (firstTimeFlag == getFirstLoadFlag()) {
            saveFirstLoadFlag("")
        }
        val font = Typeface.createFromAsset(context.assets, "fonts/MAIAN.TTF")

        // The ping runs off the UI thread, so a slow network cannot freeze the screen.
        Thread {
            // internetAvailable is volatile, so onBackPressed on the UI thread sees this write;
            // loadAds is posted back to the UI thread with runOnUiThread.
            internetAvailable = isInternetAvailable()
            if (internetAvailable)
                runOnUiThread { loadAds() }
        }.start()

        // Stored on every creation so that getPreviousActivityFlag returns "false" until some
        // other code stores "true".
        savePreviousActivityFlag("false")

        fbProfileButton = findViewById<View>(R.id.football) as ImageButton
        fbCoverButton = findViewById<View>(R.id.cricket) as ImageButton
        instaButton = findViewById<View>(R.id.button3) as ImageButton
        whatsAppButton = findViewById<View>(R.id.button4) as ImageButton

        // The More button only asks the ad manager to show an ad tagged "more"; adListener reacts
        // to that tag by opening LoginActivity.
        moreButton = findViewById<View>(R.id.more) as Button
        moreButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                adManager.showAd(0, "more", "0")

            }
        })

        rateLayout = findViewById<View>(R.id.lly_rate) as LinearLayout
        rateLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                try {
                    // The market scheme opens the store app; when no activity handles it, the web
                    // page for the same package is opened instead.
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)))
                } catch (anfe: ActivityNotFoundException) {
                    startActivity(Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)))
                }

            }
        })

        shareLayout = findViewById<View>(R.id.lly_share) as LinearLayout
        shareLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                try {
                    // The referral sentence is added only for a logged-in user; otherwise the
                    // shared text starts with a space. Any failure, such as no app handling
                    // ACTION_SEND, is silently ignored.
                    var referralcode = ""
                    if (referralHelper.isLoggedIn()) {
                        referralcode = "Here is my referal code, " + referralHelper.getReferral()
                    }
                    val intent = Intent(android.content.Intent.ACTION_SEND)
                    intent.putExtra(Intent.EXTRA_TEXT,
                        "$referralcode I Just Love this App:" + getString(R.string.app_name) + " Try it Now : https://play.google.com/store/apps/details?id=" + packageName)
                    intent.type = "text/plain"
                    startActivity(intent)
                } catch (ex: Exception) {
                }

            }
        })


        val displayMetrics = resources.displayMetrics
        // The screen size is kept only to scale frontBitmap below.
        screenWidth = displayMetrics.widthPixels
        screenHeight = displayMetrics.heightPixels
        val density = resources.displayMetrics.density

        // Request codes 51 and 1 are separate. Only one request can be pending, so read is asked
        // for once write is granted here, or from onRequestPermissionsResult after 51.
        if (checkWritePermission(51))
            // When write access is still pending, this is skipped, and onRequestPermissionsResult
            // asks for read access instead.
            checkReadPermission(1)

        // Decoded at full resource size, then replaced by its copy scaled to fit the screen;
        // onDestroy recycles it.
        frontBitmap = BitmapFactory.decodeResource(resources, R.drawable.frontsrc)

        //Resize the templates according to the screen size...
        frontBitmap = scaleBitmap(frontBitmap, screenWidth, screenHeight)

        // Each pick button gets its own listener, and each listener fixes one crop type from 1 to
        // 4.
        fbProfileButton!!.setOnClickListener(FbProfilePickListener())

        fbCoverButton!!.setOnClickListener(FbCoverPickListener())

        instaButton!!.setOnClickListener(InstaProfilePickListener())

        whatsAppButton!!.setOnClickListener(WhatsAppPickListener())

        cropLayout = findViewById<View>(R.id.Crop_Activity) as RelativeLayout
        // The crop panel stays hidden until a picked image arrives in onActivityResult, and hidden
        // again after done or back.
        cropLayout!!.visibility = View.INVISIBLE
        cropImageView = findViewById<View>(R.id.CropImageView) as CropImageView

        // Set the Default
        findViewById<View>(R.id.square).setBackgroundColor(Color.parseColor("#AEB6BF"))

        // The two aspect buttons switch between a free crop window and the fixed ratio for the
        // current crop type.
        findViewById<View>(R.id.free_size).setOnClickListener(FreeSizeListener())

        findViewById<View>(R.id.square).setOnClickListener(SquareSizeListener())

        findViewById<View>(R.id.rotate).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val degrees = rotation + 90
                if (rotation == 360)
                    rotation = 0

                cropImageView!!.rotateImage(degrees)
                println("###################" + originalBitmap!!.width + " ### &&&&&&&&& " + originalBitmap!!.height)

            }
        })

        findViewById<View>(R.id.done).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // A cropped image is saved even when no crop type was chosen. The next screen
                // opens only for types 1 to 4, and only once the image was saved.
                val bitmap = cropImageView!!.getCroppedImage()//get source bitmap

                // saveTempImage returns null for a null crop or a failed write, and then only the
                // counter reset below happens.
                val imgUri = saveTempImage(bitmap)//get image uri

                // ItemCounter.count is reset whether or not the next screen opens.
                ItemCounter.count = 0
                if (cropType in 1..4 && imgUri != null) {

                    runGarbageCollection()

                    val i = Intent(this@MainActivity1, FacebookDp::class.java)
                    // The file Uri goes to FacebookDp as a string extra under image_Uri.
                    i.putExtra("image_Uri", imgUri.toString())
                    startActivity(i)
                    ItemCounter.count = 0
                    // The panel is hidden after the next screen starts, so coming back shows the
                    // profile buttons.
                    cropLayout!!.visibility = View.INVISIBLE
                    setBusy(false)
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // frontBitmap is recycled and its reference dropped, so later code sees null rather than a
        // recycled bitmap.
        if (frontBitmap != null) {
            frontBitmap!!.recycle()
            frontBitmap = null
        }

        Runtime.getRuntime().runFinalization()
        Runtime.getRuntime().gc()
        // clearCache deletes the cache directory's contents and then the directory itself.
        clearCache(this@MainActivity1)
        runGarbageCollection()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onRequestPermissionsResult(requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray) {
        // Only code 51, the write request, is handled; results for code 1 match no branch and are
        // ignored.
        when (requestCode) {
            51 -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Environment.getExternalStorageDirectory().canWrite()
                }
                // Read access is asked for whether write access was granted or denied, so the two
                // permission dialogs never overlap.
                checkReadPermission(1)
            }
        }
    }

    override fun onRestart() {
        super.onRestart()
        println("!!!!!!!!!!!!!!!!!!! " + getPreviousActivityFlag())
        // A stored "true" is reset to "false" when the user comes back to this screen.
        if (getPreviousActivityFlag() == "true") {

            savePreviousActivityFlag("false")

        }
        // Ads are requested again on restart unless isLoading is set.
        if (!isLoading)
            loadAds()

    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * The companion's values live as long as the process and are shared by all instances, so
     * cropType keeps the last chosen type even after the activity is recreated.
     */
    companion object {

        internal var tempDir: File? = null
        /**
         * 0 means no type has been chosen; 1 to 4 are set by the four pick buttons.
         */
        internal var cropType = 0

        /**
         * Any exception while deleting is swallowed, so onDestroy always continues.
         */
        fun clearCache(context: Context) {
            try {
                deleteRecursively(context.cacheDir)
            } catch (ex: Exception) {
            }

        }

        /**
         * Deletes depth-first: children first, stopping with false at the first child that fails,
         * then the entry itself. An entry that is neither a directory nor a file, such as a
         * missing path, returns false without deleting anything.
         */
        fun deleteRecursively(file: File?): Boolean {
            if (file == null)
                return false

            if (file.isDirectory) {
                for (childName in file.list()) {
                    if (!deleteRecursively(File(file, childName)))
                        return false
                }
            } else if (!file.isFile)
                return false

            return file.delete()
        }
    }

    fun openGallery(view: View) {

        val photoPickerIntent = Intent(Intent.ACTION_PICK)
        val imagePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        val myPicDirectory = Uri.parse(imagePath.path)

        photoPickerIntent.setDataAndType(myPicDirectory, "image/*")
        startActivityForResult(photoPickerIntent, 20)
    }

    /**
     * Runs a single ping and blocks until it exits, so it is called off the UI thread. An exit code
     * of 0 counts as online. If the command can't run, the result stays true.
     */
    fun isInternetAvailable(): Boolean {
        var isAvailable = true
        try {
            // -c 1 sends a single echo request; waitFor blocks until ping exits and returns its
            // exit status.
            val command = "ping -c 1 www.google.com"
            isAvailable = Runtime.getRuntime().exec(command).waitFor() == 0
            if (isAvailable) {
                println("Internet access")
                return true
            }
            println("No Internet access")
            return false
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return isAvailable

    }

    /**
     * Set in onCreate; a crop request before onCreate would throw at the !! in the listeners.
     */
    var cropImageView: CropImageView? = null
    /**
     * Holds the picked image, replaced by its screen-fitted copy in onActivityResult.
     */
    internal var originalBitmap: Bitmap? = null
    /**
     * Crop panel whose visibility onBackPressed checks first to decide whether back closes the
     * panel.
     */
    internal var cropLayout: RelativeLayout? = null
    internal var rotation: Int = 0
    private var fbProfileButton: ImageButton? = null
    private var fbCoverButton: ImageButton? = null
    private var instaButton: ImageButton? = null
    private var whatsAppButton: ImageButton? = null
    /**
     * Screen-fitted template bitmap created in onCreate and recycled in onDestroy.
     */
    private var frontBitmap: Bitmap? = null
    private var screenWidth: Int = 0
    private var screenHeight: Int = 0

    private lateinit var moreButton: Button

    //SHare and Rate
    lateinit var rateLayout: LinearLayout
    lateinit var shareLayout: LinearLayout
    lateinit var referralHelper: LoginPreferences

    /**
     * Last PNG written by saveTempImage; every save reuses the same path.
     */
    private var tempFile: File? = null

    /**
     * Sets a 6:5 ratio but then unfixes it, so the user can drag the crop window freely, and marks
     * free_size with #AEB6BF.
     */
    private inner class FreeSizeListener : View.OnClickListener {

        override fun onClick(v: View) {
            // The 6:5 ratio is stored in the view but has no effect while the fixed ratio is off.
            cropImageView!!.setAspectRatio(6, 5)
            cropImageView!!.setFixedAspectRatio(false)

            findViewById<View>(R.id.square).setBackgroundColor(Color.parseColor("#303030"))
            findViewById<View>(R.id.free_size).setBackgroundColor(Color.parseColor("#AEB6BF"))
        }
    }

    /**
     * Fixes the ratio first, then applies 8:5 for type 2 or 5:5 for any other type, the same rule
     * onActivityResult uses.
     */
    private inner class SquareSizeListener : View.OnClickListener {

        override fun onClick(v: View) {
            cropImageView!!.setFixedAspectRatio(true)

            if (cropType == 2)
                cropImageView!!.setAspectRatio(8, 5)
            else
                cropImageView!!.setAspectRatio(5, 5)

            findViewById<View>(R.id.free_size).setBackgroundColor(Color.parseColor("#303030"))
            findViewById<View>(R.id.square).setBackgroundColor(Color.parseColor("#AEB6BF"))
        }
    }
}
