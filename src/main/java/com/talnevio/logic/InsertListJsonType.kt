/*
 * Captures the full generic type of a socket message wrapping a list of group beans, so Gson can
 * deserialize it.
 */
package com.talnevio.logic

import com.google.gson.reflect.TypeToken
import com.talnevio.bean.BaseDataBean
import com.talnevio.bean.GroupListRoomBean
import com.talnevio.bean.SocketMessageBean

import java.util.ArrayList

class InsertListJsonType : TypeToken<SocketMessageBean<BaseDataBean<ArrayList<GroupListRoomBean>>>>()
