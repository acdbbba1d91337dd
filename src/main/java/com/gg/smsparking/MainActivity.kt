package com.gg.smsparking

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.gg.smsparking.account.AccountService
import com.gg.smsparking.sync.SyncManager
import com.gg.smsparking.update.Updater

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SyncManager.start(this)
        if (savedInstanceState == null) handleIntent(intent)
        setContent(content = `ComposableSingletons$MainActivityKt`.themedAppRoot)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    /** The OAuth redirect and the installer's answer come back to this activity. */
    private fun handleIntent(intent: Intent?) {
        val uri = intent?.data
        if (AccountService.isOauthRedirect(uri)) AccountService.handleRedirect(this, uri!!)
        if (intent?.action == Updater.ACTION_INSTALL_STATUS) {
            // The installer asks the person to confirm through the intent it hands back.
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)?.let { startActivity(it) }
        }
    }
}
