package com.weltario.spacex.repository.bean

/**
 * The feedback the user sends: its type as the title, the text and a contact phone.
 */
data class FeedbackRequest(val title: String, val remark: String, val contactInfo: String)
