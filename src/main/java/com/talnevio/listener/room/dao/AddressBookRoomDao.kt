/*
 * Declares Room queries over the address_book table, most returning RxJava Flowables that Room
 * re-emits whenever that table changes, so subscribers see fresh lists without querying again. The
 * friend lists are scoped to an owner, keep only relation == 1 rows and sort by first_nickname
 * ascending. Their search variants add a substring LIKE on nickname. Two of those queries map the
 * same friend rows to AddressBookWithSelectBean instead of AddressBookRoomBean.
 */
package com.talnevio.listener.room.dao

import androidx.room.Dao
import androidx.room.Query

import com.talnevio.bean.AddressBookRoomBean
import com.talnevio.bean.AddressBookWithSelectBean
import com.talnevio.listener.room.dao.base.BaseAddressBookRoomDao
import com.talnevio.logic.UserManager

import io.reactivex.Flowable

/**
 * A default of UserManager.getInstance().memberId is evaluated on each Kotlin call that omits the
 * argument, so results follow whichever member is current at that moment. getAddressBookUser runs
 * synchronously and returns null when no row matches, so it cannot run on the main thread under
 * Room's default checks. getAddressBookList, getAddressBookListFirstData and getSearchList apply
 * no owner filter and read rows of every owner. An empty search text turns the pattern into '%%',
 * which matches every non-null nickname.
 */
@Dao
interface AddressBookRoomDao : BaseAddressBookRoomDao {

    //    获取全部列表
    @Query("SELECT * FROM address_book ORDER BY first_nickname DESC")
    fun getAddressBookList(): Flowable<MutableList<AddressBookRoomBean>>

//    获取全部列表的第一条数据
    @Query("SELECT * FROM address_book LIMIT 1")
    fun getAddressBookListFirstData(): Flowable<MutableList<AddressBookRoomBean>>

    //    通过用户id和好友id 查询好友
    @Query("SELECT * FROM address_book WHERE owner == :id AND id == :friendId")
    fun getAddressBookUser(friendId: Int,id: Long = UserManager.getInstance().memberId): AddressBookRoomBean?

    //    通过搜索匹配 用户
    @Query("SELECT * FROM address_book WHERE nickname LIKE '%' ||:text || '%'")
    fun getSearchList(text: String): Flowable<MutableList<AddressBookRoomBean>>

    //    获取和用户有关的列表
    @Query("SELECT * FROM address_book WHERE owner == :ownerId AND id == :memberId")
    fun getAddressBookSearchOwnerMemberIdList(ownerId: Long, memberId: Int): Flowable<MutableList<AddressBookRoomBean>>

    //    获取和用户有关的列表
    @Query("SELECT * FROM address_book WHERE owner == :id AND relation == 1 ORDER BY first_nickname ASC")
    fun getAddressBookOwnerFriendList(id: Long): Flowable<MutableList<AddressBookRoomBean>>

    //    获取和用户搜索好友有关的列表
    @Query("SELECT * FROM address_book WHERE owner == :id AND relation == 1 AND nickname LIKE '%' ||:text || '%' ORDER BY first_nickname ASC")
    fun getAddressBookSearchOwnerFriendList(id: Long,text: String): Flowable<MutableList<AddressBookRoomBean>>

    //    获取和用户有关的应用id
    @Query("SELECT * FROM address_book WHERE owner == :ownerId AND app_id == :appId")
    fun getAddressBookSearchOwnerAppIdList(ownerId: Long, appId: String): Flowable<MutableList<AddressBookRoomBean>>

    //获取和用户有关的带有选中字段的列表
    @Query("SELECT * FROM address_book WHERE owner == :id AND relation == 1 ORDER BY first_nickname ASC")
    fun getRxAddressBookWithSelectList(id: Long): Flowable<MutableList<AddressBookWithSelectBean>>

    //    搜索和用户有关的带有选中字段的好友列表
    @Query("SELECT * FROM address_book WHERE owner == :ownerId AND relation == 1 AND nickname LIKE '%' ||:text || '%' ORDER BY first_nickname ASC")
    fun getRxSearchAddressBookWithSelectList(ownerId:Long,text: String): Flowable<MutableList<AddressBookWithSelectBean>>

    /**
     * 获取好友
     */
    @Query(value = """SELECT * FROM address_book WHERE id == :id AND owner == :ownId""")
    fun getAddressBookInfo(id: Long,ownId: Long = UserManager.getInstance().memberId): Flowable<MutableList<AddressBookRoomBean>>
}
