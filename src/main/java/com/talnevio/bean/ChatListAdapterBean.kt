/*
 * Mutable summary of one conversation; every property defaults to an empty string or false, so
 * ChatListAdapterBean() builds a blank instance to fill in field by field.
 */
package com.talnevio.bean

data class ChatListAdapterBean(
    var conversationId: String = "",        // 会话ID
    var conversationType: String = "",      // 会话类型
    var isSticky: Boolean = false,          // 是否置顶
    var isRead: Boolean = false,            // 是否已读
    var lastMessageId: String = "",         // 最后一条消息ID
    var lastSendTime: String = "",          // 最后一条消息发送时间
    var avatarUrl: String = "",             // Url
    var avatarToken: String = "",           // Token
    var name: String = "",                  // 会话名称
    var content: String = "",               // 消息内容
)
