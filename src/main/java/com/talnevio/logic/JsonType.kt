package com.talnevio.logic

import com.google.gson.reflect.TypeToken

/**
 *  GSon 轉型方法
 */
class JsonType : TypeToken<Any>() {
}
