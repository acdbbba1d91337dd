/*
 * Shows a vehicle's photo as a rounded thumbnail and lets the user replace it from the camera or
 * the gallery. VehicleThumbnail checks a process-wide LRU cache first. On a miss it resolves the
 * photo string through Photos.load, decodes the file on the IO dispatcher and caches the result.
 * VehiclePhotoPicker sends the camera into a fresh cache file, shared through a FileProvider Uri,
 * or opens the system media picker, and both results go through importAsync. importAsync hands the
 * Uri to Photos.import and reports the returned string through onPhoto, bracketing the work with
 * onProcessing(true) and onProcessing(false).
 */
package com.gg.smsparking.ui

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Log
import android.util.LruCache
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.core.content.FileProvider
import com.gg.smsparking.R
import com.gg.smsparking.data.Photos
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private const val TAG = "VehiclePhotos"

/** Decoded thumbnails keyed by photo. */
private val thumbnails = LruCache<String, ImageBitmap>(32)

/**
 * Vehicle photo with a car-icon placeholder. The photo is decoded off the main thread and cached.
 */
@Composable
fun VehicleThumbnail(photo: String?, size: Dp = 48.dp) {
    val context = LocalContext.current
    // The state is keyed on photo, so a new photo string resets it, and a cache hit is drawn on
    // the first composition with no placeholder frame.
    var bitmap by remember(photo) { mutableStateOf(photo?.let(thumbnails::get)) }
    LaunchedEffect(photo) {
        // The effect restarts whenever photo changes. It does nothing when there is no photo or
        // when the cache already supplied the bitmap.
        if (photo == null || bitmap != null) return@LaunchedEffect
        val decoded = withContext(Dispatchers.IO) {
            Photos.load(context, photo)?.let { BitmapFactory.decodeFile(it.path) }?.asImageBitmap()
        }
        // Only successful decodes are cached. If the load or decode fails, bitmap stays null, the
        // placeholder remains, and the decode is tried again the next time this photo's effect
        // starts.
        decoded?.let { thumbnails.put(photo, it) }
        bitmap = decoded
    }
    // For example, the picker's 96.dp preview gets 16.dp corners, while the default 48.dp
    // thumbnail gets 10.dp corners.
    val shape = RoundedCornerShape(if (size >= 64.dp) 16.dp else 10.dp)
    val loaded = bitmap
    if (loaded != null) {
        Image(
            bitmap = loaded,
            contentDescription = "Снимка на колата",
            modifier = Modifier.size(size).clip(shape),
            contentScale = ContentScale.Crop,
        )
    } else {
        Box(
            Modifier.size(size).clip(shape).background(MaterialTheme.colorScheme.surfaceVariant),
            contentAlignment = Alignment.Center,
        ) {
            // The icon is 45% of the box, so a 48.dp box holds a 21.6.dp car icon.
            AppIcon(R.drawable.ic_car, Modifier.size(size * 0.45f), tint = MaterialTheme.colorScheme.onSurfaceVariant)
        }
    }
}

/**
 * Picker control: a preview plus take-photo / choose-from-gallery / remove buttons. A picked
 * photo is imported right away and reported through [onPhoto]; [onProcessing] reports while an
 * import runs.
 */
@Composable
fun VehiclePhotoPicker(
    photo: String?,
    onPhoto: (String?) -> Unit,
    onProcessing: (Boolean) -> Unit,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    var processing by remember { mutableStateOf(false) }
    var error by remember { mutableStateOf<String?>(null) }
    // The file the camera app writes to, kept until its result arrives, also when the activity is
    // recreated while the camera app is open.
    var captureFile by rememberSaveable { mutableStateOf<File?>(null) }
    // Checked once for the life of this composition. Without any camera feature, the take-photo
    // button is never shown.
    val cameraAvailable = remember {
        context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
    }

    // cleanup is the temporary camera file. It is deleted in finally whether the import returns or
    // throws, so no capture file outlives its import.
    fun importAsync(uri: Uri, cleanup: File? = null) {
        processing = true
        onProcessing(true)
        error = null
        scope.launch {
            try {
                onPhoto(Photos.import(context, uri))
            } catch (cause: Exception) {
                Log.w(TAG, "Photo import failed", cause)
                error = "Снимката не може да се прочете."
            } finally {
                // The flags are reset in finally as well, so a failed import re-enables the
                // buttons and ends the processing report.
                cleanup?.delete()
                processing = false
                onProcessing(false)
            }
        }
    }

    // A result with no pending captureFile is ignored. The file is cleared before the import so a
    // later result cannot reuse it.
    val takePicture = rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { saved ->
        val file = captureFile ?: return@rememberLauncherForActivityResult
        captureFile = null
        // A reported success that left an empty file is discarded like a cancel, and the empty
        // file is deleted instead of imported.
        if (saved && file.length() > 0) importAsync(uri = file.toCaptureUri(context), cleanup = file)
        else file.delete()
    }
    // A null Uri means the user closed the picker. Nothing changes and no error is shown.
    val pickMedia = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        if (uri != null) importAsync(uri)
    }

    Column(
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(contentAlignment = Alignment.Center) {
            VehicleThumbnail(photo, size = 96.dp)
            // The spinner is drawn over the preview for as long as importAsync runs.
            if (processing) CircularProgressIndicator()
        }

        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            if (cameraAvailable) {
                Button(
                    enabled = !processing,
                    onClick = {
                        val file = newCaptureFile(context)
                        captureFile = file
                        try {
                            // The camera app writes the JPEG through this content Uri, while the
                            // file itself stays in the app's cache directory.
                            takePicture.launch(file.toCaptureUri(context))
                        } catch (_: ActivityNotFoundException) {
                            // No camera app resolves. Release the file instead of leaving an
                            // unprocessed capture behind.
                            captureFile = null
                            file.delete()
                            error = "Няма приложение за камера."
                        }
                    },
                ) { Text(stringResource(R.string.take_photo)) }
            }
            Button(
                enabled = !processing,
                onClick = { pickMedia.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)) },
            ) { Text(stringResource(R.string.choose_photo)) }
        }
        if (photo != null) {
            // Removing only reports null through onPhoto. Any stored file is left to the caller.
            TextButton(enabled = !processing, onClick = { onPhoto(null) }) {
                Text(stringResource(R.string.remove_photo))
            }
        }
        error?.let { Text(it, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall) }
    }
}

/**
 * Creates the camera directory under cacheDir on demand and names each capture from the current
 * milliseconds.
 */
private fun newCaptureFile(context: Context): File {
    val dir = File(context.cacheDir, "camera").apply { mkdirs() }
    return File(dir, "car-${System.currentTimeMillis()}.jpg")
}

/**
 * The authority is the package name plus ".camera". FileProvider.getUriForFile throws
 * IllegalArgumentException when no provider with that authority covers the file.
 */
private fun File.toCaptureUri(context: Context): Uri =
    FileProvider.getUriForFile(context, "${context.packageName}.camera", this)
