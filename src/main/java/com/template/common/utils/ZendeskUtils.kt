/*
 * Opens the Zendesk messaging screen from any Context through its builder.
 */
package com.template.common.utils

import android.content.Context
import zendesk.messaging.MessagingActivity

object ZendeskUtils {

    /**
     * Opens the online-service chat.
     */
    fun toChat(context: Context) {
        MessagingActivity.builder().show(context)
    }
}
