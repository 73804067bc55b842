/*
 * Shows the contacts tab as a list: a new-friend row, a group row, the owner's friends and a count
 * line, all built by a queue of named steps. initRecyclerViewData fills contactExecutors with
 * ContactExecutor steps, and doContactExecutor runs them one at a time. The synchronous steps
 * append to contactItems and then call doContactExecutor themselves. The two database steps ask
 * NewFriendRoomManager or AddressBookRoomManager for data, and the queue only resumes from the
 * matching listener callback. The Update step hands the finished rows to UtilAdapter,
 * getItemSectionStr gives each contact a section letter, and onActivityResult rebuilds the whole
 * list or only the new-friend row, depending on resultCode.
 */
package com.talnevio.view.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.promeg.pinyinhelper.Pinyin
import com.google.android.material.textview.MaterialTextView
import com.jakewharton.rxbinding3.view.clicks
import com.talnevio.R
import com.talnevio.adapter.UtilAdapter
import com.talnevio.base.BaseApplication
import com.talnevio.bean.AddressBookRoomBean
import com.talnevio.bean.Avatar
import com.talnevio.bean.NewFriendRoomBean
import com.talnevio.bean.qrcode.MemberQrCodeMessage
import com.talnevio.bean.viewholderbean.ContactGroup
import com.talnevio.bean.viewholderbean.ContactNewFriend
import com.talnevio.bean.viewholderbean.SystemTip
import com.talnevio.listener.OnAdapterItemListener
import com.talnevio.listener.room.OnAddressBookRoomListener
import com.talnevio.listener.room.OnNewFriendRoomListener
import com.talnevio.logic.AddressBookRoomManager
import com.talnevio.logic.Lcg
import com.talnevio.logic.NewFriendRoomManager
import com.talnevio.utils.LinearSectionDecoration
import com.talnevio.view.activity.AddFriendActivity
import com.talnevio.view.activity.ContactCardActivity
import com.talnevio.view.activity.GroupActivity
import com.talnevio.view.activity.NewFriendActivity
import com.talnevio.view.activity.SearchActivity
import com.talnevio.viewmodel.ContactViewModel
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

class ContactFragment: Fragment(), LinearSectionDecoration.LinearSectionCallback{

    /**
     * Data binding for contact_fragment. It is assigned in onCreateView and receives the view
     * model in onActivityCreated, so it must not be read before onCreateView has run.
     */
    private lateinit var binding: ViewDataBinding
    private lateinit var viewModel: ContactViewModel
    /**
     * Latest result of the not-read new-friend query, stored by the listener just before the queue
     * moves to the step that turns it into row 0. It keeps the previous value until a new callback
     * replaces it.
     */
    private var newFriendRoomList: List<NewFriendRoomBean>? = null
    /**
     * The owner's friend list, stored by the address book listener and read by the
     * add_address_book_items step.
     */
    private var addressBookRoomList: List<AddressBookRoomBean>? = null
    /**
     * Null until initView runs. The ?. calls do nothing while it is null, but updateRecyclerView
     * and the click handler use !! and need it to be set.
     */
    private var contactAdapter: UtilAdapter? = null
    /**
     * Rows being assembled for the adapter, in this order: new-friend entry, group entry,
     * contacts, count tip. Each full rebuild replaces it with a fresh list, so the steps always
     * append to an empty list.
     */
    private var contactItems: ArrayList<Any>? = null
    /**
     * Pending steps. The head is the step that is running or about to run, and a head whose
     * executorStart is true is removed before the following step begins.
     */
    private var contactExecutors: ArrayList<ContactExecutor> = ArrayList()

    /**
     * Host activity captured in onAttach; initView reads the title string through it.
     */
    private var activity: Activity? = null
    /**
     * Slide-in animation for pushed screens, built in onActivityCreated. Before that it is null,
     * and no options bundle is passed.
     */
    private var rightToLeftOptions: ActivityOptions? = null
    /**
     * Bottom-up animation, used only when opening the search screen.
     */
    private var bottomToTopOptions: ActivityOptions? = null

    /**
     * Last section letter computed in getItemSectionStr; "-99" is the starting value before any
     * contact has been seen.
     */
    private var currentSection = "-99"

    //--------------------------------------------------------------------------------
    // Listener 新朋友資料監聽
    //--------------------------------------------------------------------------------
    private var newFriendListener: OnNewFriendRoomListener = object : OnNewFriendRoomListener{

        override fun onNewFriendDelete(count: Int) {
            Lcg.d("onNewFriendDelete count:$count")
        }

        override fun onNewFriendDeleteTable() {
            Lcg.d("onNewFriendDeleteTable")
        }

        override fun onNewFriendGetOwnerNotReadCountSuccess(count: Int) {
            Lcg.d("onNewFriendGetNotReadCountSuccess count:$count")
        }

        // This is the only callback of this listener that advances the queue. It stores the list
        // and calls doContactExecutor, which drops the started newFriendList step and runs the
        // step after it, either add_new_friend_data or update_new_friend_data. All other callbacks
        // here only log.
        override fun onNewFriendGetOwnerNotReadListSuccess(roomList: List<NewFriendRoomBean>) {
            Lcg.d("onNewFriendGetNotReadListSuccess roomList:$roomList")
            newFriendRoomList = roomList
            doContactExecutor()
        }

        override fun onNewFriendInsertObjectSuccess(count: Long) {
            Lcg.d("onNewFriendInsertObjectSuccess count:$count")
        }

        override fun onNewFriendUpdateListSuccess() {
            Lcg.d("onNewFriendUpdateListSuccess")
        }

        override fun onNewFriendUpdateSuccess(count: Int) {
            Lcg.d("onNewFriendUpdateSuccess count:$count")
        }

        override fun onRoomError(e: Throwable) {
            Lcg.d("onRoomError",e.message.toString())
        }

        override fun onNewFriendGetFirstSuccess(roomList: List<NewFriendRoomBean>) {
            Lcg.d("onNewFriendGetFirstSuccess roomList:$roomList")
        }

        override fun onNewFriendGetListSuccess(roomList: List<NewFriendRoomBean>) {
            Lcg.d("onNewFriendGetListSuccess roomList:$roomList")
        }

        override fun onNewFriendGetOwnerListSuccess(roomList: List<NewFriendRoomBean>) {
            Lcg.d("onNewFriendGetOwnerListSuccess roomList:$roomList")
        }

        override fun onNewFriendGetSearchListSuccess(roomList: List<NewFriendRoomBean>) {
            Lcg.d("onNewFriendGetSearchListSuccess roomList:$roomList")
        }

        override fun onNewFriendInsertListSuccess(roomCount: List<Long>) {
            Lcg.d("onNewFriendInsertListSuccess roomCount:$roomCount")
        }

    }

    //--------------------------------------------------------------------------------
    // Listener 線上-所有連絡人監聽
    //--------------------------------------------------------------------------------
    private var addressBookListener: OnAddressBookRoomListener=object : OnAddressBookRoomListener{

        override fun onAddressBookDelete(count: Int) {
            Lcg.d("onAddressBookDelete count:$count")
        }

        override fun onAddressBookDeleteInfo(count: Int) {
            Lcg.d("onAddressBookDeleteInfo count:$count")
        }

        override fun onAddressBookDeleteTable() {
            Lcg.d("onAddressBookDeleteTable")
        }

        // Resumes the queue after the addressBook step. The friends are stored first so that the
        // next step, add_address_book_items, can append them.
        override fun onAddressBookGetOwnerFriendListSuccess(roomList: List<AddressBookRoomBean>) {
            Lcg.d("onAddressBookGetOwnerFriendListSuccess roomList:$roomList")
            addressBookRoomList=roomList
            doContactExecutor()
        }

        override fun onAddressBookInsertObjectSuccess(count: Long) {
            Lcg.d("onAddressBookInsertObjectSuccess count:$count")
        }

        override fun onAddressBookUpdateSuccess(count: Int) {
            Lcg.d("onAddressBookUpdateSuccess count:$count")
        }

        override fun onRoomError(e: Throwable) {
            Lcg.d("onRoomError e:${e.message}")
        }

        override fun onAddressBookGetFirstSuccess(roomList: List<AddressBookRoomBean>) {
            Lcg.d("onAddressBookGetFirstSuccess roomList:$roomList")
        }

        override fun onAddressBookGetInfoSuccess(roomList: List<AddressBookRoomBean>) {
            Lcg.d("onAddressBookGetInfoSuccess roomList:$roomList")
        }

        override fun onAddressBookGetListSuccess(roomList: List<AddressBookRoomBean>) {
            Lcg.d("onAddressBookGetListSuccess roomList:$roomList")
        }

        override fun onAddressBookGetSearchListSuccess(roomList: List<AddressBookRoomBean>) {
            Lcg.d("onAddressBookGetSearchListSuccess roomList:$roomList")
        }

        override fun onAddressBookGetSearchOwnerFriendListSuccess(roomList: List<AddressBookRoomBean>) {
            Lcg.d("onAddressBookGetSearchOwnerFriendListSuccess roomList:$roomList")
        }

        override fun onAddressBookInsertListSuccess(roomCount: List<Long>) {
            Lcg.d("onAddressBookInsertListSuccess roomCount:$roomCount")
        }

        override fun onAddressBookSearchOwnerMemberIdList(roomList: List<AddressBookRoomBean>) {
            Lcg.d("onAddressBookSearchOwnerAppIdList roomList:$roomList")
        }
    }

    //--------------------------------------------------------------------------------
    // 線上-連絡人
    //--------------------------------------------------------------------------------
    private fun addContactItem(list: List<AddressBookRoomBean>?){
        // Each friend becomes its own row after the new-friend and group rows. A null or empty
        // list adds nothing but still moves the queue on, so the count step then reports 0.
        Lcg.d("addContactItem")
        if (!list.isNullOrEmpty()){
            contactItems?.addAll(list)
        }
        doContactExecutor()
    }

    //--------------------------------------------------------------------------------
    // 線上-群組
    //--------------------------------------------------------------------------------
    private fun addGroupItem(){
        Lcg.d("addGroupItem")
        // The group entry always lands at index 1, because the queue runs groupList right after
        // add_new_friend_data.
        contactItems?.add(ContactGroup())
        doContactExecutor()
    }

    //--------------------------------------------------------------------------------
    // 線上-新朋友
    //--------------------------------------------------------------------------------
    private fun addNewFriendItem(list: List<NewFriendRoomBean>?){
        Lcg.d("addNewFriendItem")
        // With no unread new friends, a placeholder row with count 0 and flag false is still
        // added, so index 0 is always the new-friend row.
        if (list.isNullOrEmpty()) {
            contactItems?.add(
                ContactNewFriend(
                    null,
                    null,
                    null,
                    0,
                    false
                )
            )
        }else {
            // The last element supplies the preview nickname, introduction and avatar, and the
            // list size is the count. For example, three unread entries give count 3 with the
            // third entry shown.
            val ownerItem = list[list.size - 1]
            contactItems?.add(
                ContactNewFriend(
                    ownerItem.nickname,
                    ownerItem.introduction,
                    Avatar(ownerItem.avatar?.url, ownerItem.avatar?.token),
                    list.size,
                    true
                )
            )

        }
        doContactExecutor()
    }

    //--------------------------------------------------------------------------------
    // 更新新朋友項目
    //--------------------------------------------------------------------------------
    private fun updateNewFriendItem(list: List<NewFriendRoomBean>?){
        // Builds the same row contents as addNewFriendItem, but replaces adapter position 0 in
        // place instead of appending. It therefore relies on the new-friend row being first in the
        // adapter's data.
        Lcg.d("addNewFriendItem")
        if (list.isNullOrEmpty()) {
            contactAdapter?.updateData(
                0,
                ContactNewFriend(
                    null,
                    null,
                    null,
                    0,
                    false
                )
            )
        }else {
            val ownerItem = list[list.size - 1]
            contactAdapter?.updateData(
                0,
                ContactNewFriend(
                    ownerItem.nickname,
                    ownerItem.introduction,
                    Avatar(ownerItem.avatar?.url, ownerItem.avatar?.token),
                    list.size,
                    true
                )
            )
        }
        doContactExecutor()
    }

    //--------------------------------------------------------------------------------
    // 聯絡人數清單
    //--------------------------------------------------------------------------------
    private fun showContactSize(){
        // Counts contacts only. The new-friend and group rows are the first two items, so with 5
        // friends the list holds 7 and the text shows 5. The tip row is appended after the count
        // is taken, and !! needs initRecyclerViewData to have created the list.
        val contactItemSize = getString(R.string.contact_persons, (contactItems?.size!!.minus(2)).toString())
        contactItems?.add(SystemTip(contactItemSize, 18f))
        doContactExecutor()
    }

    //--------------------------------------------------------------------------------
    //刪除執行序
    //--------------------------------------------------------------------------------
    private fun removeExecutor(): Boolean{
        // Returns whether a step is ready to run; an empty queue means the run is finished.
        if (contactExecutors.isEmpty()) return false
        // A started head has finished, because its code is calling back in, so it is dropped
        // before looking at the next step. An unstarted head is the first step of a fresh queue
        // and stays in place.
        if (contactExecutors[0].executorStart) {
            contactExecutors.remove(contactExecutors[0])
            if (contactExecutors.isEmpty()) return false
        }
        return true
    }

    //--------------------------------------------------------------------------------
    //執行執行序
    //--------------------------------------------------------------------------------
    private fun doContactExecutor(){
        // Each call runs exactly one step. In a full build, the first call starts newFriendList,
        // and its listener callback calls here again. That call removes newFriendList and starts
        // add_new_friend_data, which appends a row and calls here again, and so on. After the
        // listener step, the queue is empty and removeExecutor returns false.
        if (!removeExecutor()) return
        // The flag is set before dispatch because synchronous steps recurse into this method at
        // once, and that next call must see the flag in order to remove this step.
        contactExecutors[0].executorStart =true
        // A name with no branch here runs nothing and never calls back, so the queue stops at that
        // step.
        when(contactExecutors[0].executorName){
            "newFriendList"         -> NewFriendRoomManager.getInstance().getNewFriendNotReadList()
            "add_new_friend_data"   -> addNewFriendItem(newFriendRoomList)
            "update_new_friend_data"   -> updateNewFriendItem(newFriendRoomList)
            "groupList"             -> addGroupItem()
            "addressBook"           -> AddressBookRoomManager.getInstance().getOwnerFriendList()
            "add_address_book_items"-> addContactItem(addressBookRoomList)
            "Size"                  -> showContactSize()
            "Update"                -> updateRecyclerView()
            "listener"              -> initRecyclerViewlistener()
        }
    }

    //--------------------------------------------------------------------------------
    //初始化Listener
    //--------------------------------------------------------------------------------
    private fun initRecyclerViewlistener(){
        // Installed as the last step, after Update has given the adapter its rows, so click
        // positions match the rows built by this load.
        contactAdapter?.setOnAdapterItemListener(object : OnAdapterItemListener {
            override fun onItemClick(view: View, viewPosition: Int, itemPositon: Int) {
                // The item is looked up by itemPositon in the adapter's data. The tip row and any
                // other type fall into the empty else branch and do nothing.
                val item = contactAdapter?.listData!![itemPositon]
                when (item) {
                    is AddressBookRoomBean -> {
                        goContactInfoPage(item)
                    }
                    is ContactGroup -> {
                        goGroup()
                    }
                    is ContactNewFriend -> {
                        goNewFriend()
                    }
                    else -> {
                    }
                }
            }
            override fun onItemLongClick(view: View, viewPosition: Int, itemPositon: Int) {

            }

            override fun onItemPositionScroll(viewPosition: Int) {
            }
        })
        // Advancing once more removes the listener step; the queue is then empty and the run ends.
        doContactExecutor()
    }

    //--------------------------------------------------------------------------------
    // 跳聯絡人-個人信息頁面
    //--------------------------------------------------------------------------------
    private fun goContactInfoPage(addressBookRoomBean: AddressBookRoomBean) {
        Lcg.d("goContactInfoPage addressBookRoomBean:$addressBookRoomBean")
        val intent = Intent(
            getActivity(),
            ContactCardActivity::class.java
        )
        // The MemberQrCodeMessage is built from the friend's id, appId as text, nickname, gender
        // and avatar; the trailing true and 1 are passed as fixed values.
        intent.putExtra(
            "memberInfo", MemberQrCodeMessage(
                addressBookRoomBean.id,
                addressBookRoomBean.appId.toString(),
                addressBookRoomBean.nickname,
                addressBookRoomBean.gender,
                Avatar(addressBookRoomBean.avatar?.url,addressBookRoomBean.avatar?.token),
                true,
                1
            )
        )
        // Every screen opened from this fragment uses request code 1004, and onActivityResult
        // decides by resultCode only. The host activity, not the fragment, starts the screen.
        getActivity()?.startActivityForResult(
            intent,
            1004,
            rightToLeftOptions?.toBundle()
        )
    }

    //--------------------------------------------------------------------------------
    // 跳群組頁面
    //--------------------------------------------------------------------------------
    private fun goGroup(){
        Lcg.d("goGroup")
        getActivity()?.startActivityForResult(
            Intent(getActivity(),GroupActivity::class.java),
            1004,
            rightToLeftOptions?.toBundle()

        )
    }
    
    //--------------------------------------------------------------------------------
    // 跳新朋友頁面
    //--------------------------------------------------------------------------------
    private fun goNewFriend(){
        Lcg.d("goNewFriend")
        getActivity()?.startActivityForResult(
            Intent(getActivity(),NewFriendActivity::class.java),
            1004,
            rightToLeftOptions?.toBundle()

        )
    }

    //--------------------------------------------------------------------------------
    // 跳新增聯絡人頁面
    //--------------------------------------------------------------------------------
    private fun goAddFriend() {
        Lcg.d("goAddFriend")
        getActivity()?.startActivityForResult(
            Intent(
                getActivity(),
                AddFriendActivity::class.java
            ),
            1004,
            rightToLeftOptions?.toBundle()
        )
    }

    //--------------------------------------------------------------------------------
    //跳搜尋連絡人頁面
    //--------------------------------------------------------------------------------
    private fun goSearch(){
        Lcg.d("goSearch")
        val intent = Intent(getActivity(),
            SearchActivity::class.java)
        // The search screen gets the SEARCH_KEY extra set to SEARCH_NAME_GET_CONTACT, and it opens
        // with the bottom-up animation instead of the slide.
        intent.putExtra("SEARCH_KEY","SEARCH_NAME_GET_CONTACT")
        getActivity()?.startActivityForResult(
            intent,
            1004,
            bottomToTopOptions?.toBundle()
        )
    }

    //--------------------------------------------------------------------------------
    // initView 監聽
    //--------------------------------------------------------------------------------
    @SuppressLint("CheckResult")
    private fun initViewListener() {
        // throttleFirst lets the first click through and drops any further clicks for 300 ms, so a
        // double tap opens only one screen. requireView needs the view to exist, which holds
        // because this runs from onActivityCreated, after onCreateView.
        requireView().findViewById<ImageButton>(R.id.ibRightBtn).run {
            clicks()
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe{
                    Lcg.d("onClick","ibRightBtn")
                    goAddFriend()
                }
        }
        // The search background view opens SearchActivity, with the same 300 ms throttling.
        requireView().findViewById<AppCompatImageView>(R.id.ivfcSelectBackGround).run {
            clicks()
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe{
                    Lcg.d("onClick","ivfcSelectBackGround")
                    goSearch()
                }
        }
    }

    //--------------------------------------------------------------------------------
    // initView 設定
    //--------------------------------------------------------------------------------
    fun initView() {
        Lcg.d("initView")
        // Sets up the shared title bar: the left button is hidden, the right button shows the
        // add-friend icon, and the title is white at 22sp.
        requireView().findViewById<ConstraintLayout>(R.id.bar).run {
            setBackgroundColor(ContextCompat.getColor(BaseApplication.context(), R.color.color_7cc5a4))
        }
        requireView().findViewById<ImageButton>(R.id.ibLeftBtn).run {
            visibility = View.INVISIBLE
        }
        requireView().findViewById<ImageButton>(R.id.ibRightBtn).run {
            visibility = View.VISIBLE
        }
        requireView().findViewById<ImageButton>(R.id.ibRightBtn).run {
            setImageResource(R.drawable.addfriend)
        }
        requireView().findViewById<MaterialTextView>(R.id.tvActivityTitle).run {
            // The title is read through the activity saved in onAttach; if that is null, the text
            // is set to null.
            text = activity?.resources?.getString(R.string.Main_Tab_Contacts)
        }
        requireView().findViewById<MaterialTextView>(R.id.tvActivityTitle).run {
            setTextColor(ContextCompat.getColor(BaseApplication.context(), R.color.color_white))
        }
        requireView().findViewById<MaterialTextView>(R.id.tvActivityTitle).run {
            setTextSize(
                TypedValue.COMPLEX_UNIT_SP,
                22f
            )
        }
        requireView().findViewById<RecyclerView>(R.id.rvfcContact).run {
            layoutManager = LinearLayoutManager(this@ContactFragment.context!!,RecyclerView.VERTICAL,false)
        }
        // The adapter is built with contactItems as it stands at this moment. In onActivityCreated
        // that is before initRecyclerViewData creates the list, so the real rows arrive later
        // through resetDatas in the Update step.
        contactAdapter = UtilAdapter(context!!,contactItems)

        requireView().findViewById<RecyclerView>(R.id.rvfcContact).run {
            // This fragment is passed as the LinearSectionCallback, so its getItemSectionStr
            // supplies the section titles for the list.
            addItemDecoration(
                LinearSectionDecoration(
                    this@ContactFragment.context!!,
                    RecyclerView.VERTICAL,
                    ContextCompat.getColor(BaseApplication.context(), R.color.color_ededed),
                    16,
                    ContextCompat.getColor(BaseApplication.context(), R.color.color_f8f8f8),
                    42,
                    ContextCompat.getColor(BaseApplication.context(), R.color.color_ededed),
                    ContextCompat.getColor(BaseApplication.context(), R.color.color_8e8e8e),
                    18f,
                    2,
                    this@ContactFragment
                )
            )
        }
        requireView().findViewById<RecyclerView>(R.id.rvfcContact).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.rvfcContact).run {
            adapter = contactAdapter
        }
    }


    //--------------------------------------------------------------------------------
    // ViewModel 設定
    //--------------------------------------------------------------------------------
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The ViewModel is scoped to this fragment and handed to the binding.
        viewModel = ViewModelProvider(this).get(ContactViewModel::class.java)
        binding.setVariable(10, viewModel)
        rightToLeftOptions =
            ActivityOptions.makeCustomAnimation(
                getActivity(),
                R.anim.right_to_left_enter,
                R.anim.left_to_right_exit
            )
        bottomToTopOptions =
            ActivityOptions.makeCustomAnimation(
                getActivity(),
                R.anim.bottom_to_top_enter,
                R.anim.no_animation
            )
        // Listeners are registered before initRecyclerViewData so that the database results for
        // the first queue steps reach this fragment. Each manager has a single listener property,
        // so this assignment replaces whatever listener was set there before.
        NewFriendRoomManager.getInstance().newFriendRoomListener = newFriendListener
        AddressBookRoomManager.getInstance().addressBookRoomListener = addressBookListener

        // initView must come before initRecyclerViewData, because the later queue steps use
        // contactAdapter.
        initView()
        initViewListener()
        initRecyclerViewData()
    }

    //--------------------------------------------------------------------------------
    // 回復接收
    //--------------------------------------------------------------------------------
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Lcg.d("onActivityResult",  "resultCode:$resultCode ,requestCode:$requestCode")
        // Registers again in case the managers' listener properties were replaced while the other
        // screen was open, so a queue started below can still resume.
        registerRoomListener()
        // Results 107 and RESULT_OK rebuild the whole list, while 108 refreshes only the
        // new-friend row. Any other code changes nothing beyond the re-registration above.
        when(resultCode){
            107                -> initRecyclerViewData()
            108                -> updateNewFriend()
            Activity.RESULT_OK -> initRecyclerViewData()
        }
    }

    //--------------------------------------------------------------------------------
    // Fragment 設定
    //--------------------------------------------------------------------------------
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the context is not an Activity.
        activity = context as Activity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment framework adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.contact_fragment,
            container,
            false
        )
        // Lets LiveData bound in the layout follow this fragment's lifecycle.
        binding.lifecycleOwner = this
        return binding.root
    }


    override fun onDestroyView() {
        // A manager's listener is cleared only if it is still this fragment's own, so a listener
        // set by another screen is left in place.
        if (NewFriendRoomManager.getInstance().newFriendRoomListener === newFriendListener) {
            NewFriendRoomManager.getInstance().newFriendRoomListener = null
        }
        if (AddressBookRoomManager.getInstance().addressBookRoomListener === addressBookListener) {
            AddressBookRoomManager.getInstance().addressBookRoomListener = null
        }
        super.onDestroyView()
    }

    //--------------------------------------------------------------------------------
    // 註冊房間監聽
    //--------------------------------------------------------------------------------
    private fun registerRoomListener(){
        NewFriendRoomManager.getInstance().newFriendRoomListener = newFriendListener
        AddressBookRoomManager.getInstance().addressBookRoomListener = addressBookListener
    }

    //--------------------------------------------------------------------------------
    // 初始化資料
    //--------------------------------------------------------------------------------
    private fun initRecyclerViewData(){
        Lcg.d("initRecyclerViewData")
        // A fresh row list and a fresh queue replace the old ones, and starting the queue then
        // runs all eight steps in order.
        contactItems = ArrayList()
        creatContactExecutor()
        doContactExecutor()
    }

    //--------------------------------------------------------------------------------
    // 更新RecyclerView
    //--------------------------------------------------------------------------------
    private fun updateRecyclerView(){
        Lcg.d("updateRecyclerView contactRecyclerViewData: $contactItems")
        Lcg.d("updateRecyclerView list: ${contactAdapter?.listData!!.size}")
        // The adapter receives the rows built by this run; the !! needs initView to have created
        // the adapter.
        contactAdapter!!.resetDatas(contactItems)
        doContactExecutor()
    }

    //--------------------------------------------------------------------------------
    //  製造執行序
    //--------------------------------------------------------------------------------
    private fun creatContactExecutor(){
        // Order matters here. Each add step must follow the query that fills its source field, and
        // the Size step needs the new-friend and group rows to be the first two items.
        contactExecutors= ArrayList()
        contactExecutors.add(ContactExecutor("newFriendList"))
        contactExecutors.add(ContactExecutor("add_new_friend_data"))

        contactExecutors.add(ContactExecutor("groupList"))
        contactExecutors.add(ContactExecutor("addressBook"))
        contactExecutors.add(ContactExecutor("add_address_book_items"))

        contactExecutors.add(ContactExecutor("Size"))
        contactExecutors.add(ContactExecutor("Update"))
        contactExecutors.add(ContactExecutor("listener"))
    }

    //--------------------------------------------------------------------------------
    //聯絡人清單更新
    //--------------------------------------------------------------------------------
    fun updateContact() {
        initRecyclerViewData()
    }

    //--------------------------------------------------------------------------------
    //新朋友 Frag更新
    //--------------------------------------------------------------------------------
    fun updateNewFriend() {
        Lcg.d("updateNewFriend")
        // A short queue: query new friends, replace row 0 in place, then reinstall the click
        // listener. contactItems is left untouched.
        contactExecutors= ArrayList()
        contactExecutors.add(ContactExecutor("newFriendList"))
        contactExecutors.add(ContactExecutor("update_new_friend_data"))
        contactExecutors.add(ContactExecutor("listener"))
        doContactExecutor()
    }

    override fun getItemSectionStr(position: Int): String {
        // "-99" is returned for non-contact rows, and also when the adapter does not exist yet.
        var titleString = "-99"
        if (contactAdapter == null) return titleString
        val item = contactAdapter?.listData!![position]
        when (contactAdapter?.listData!![position]) {
            is AddressBookRoomBean -> {
                // Takes the first character of nicknameFirstWordPinyin; a null or empty value
                // throws here.
                val c: Char = (item as AddressBookRoomBean).nicknameFirstWordPinyin?.get(0)!!
                // A Chinese character maps to the first letter of its pinyin, uppercased. An ASCII
                // letter maps to itself uppercased, so 'k' gives "K". Anything else, such as '3',
                // goes under "#".
                if (Pinyin.isChinese(c)) {
                    currentSection = Pinyin.toPinyin(c)
                        .substring(0, 1).toUpperCase(Locale.TRADITIONAL_CHINESE)
                    titleString = Pinyin.toPinyin(c)
                        .substring(0, 1).toUpperCase(Locale.TRADITIONAL_CHINESE).trim()
                } else if (Pattern.matches("[a-zA-Z]", c.toString())) {
                    currentSection =c.toString().toUpperCase(Locale.TRADITIONAL_CHINESE)
                    titleString =
                        c.toString().toUpperCase(Locale.TRADITIONAL_CHINESE).trim()
                } else {
                    currentSection = "#"
                    titleString = "#"
                }
            }
            is SystemTip -> {
            }
            else -> {
            }
        }
        return titleString
    }

    /**
     * One queue step: the name that doContactExecutor switches on, and whether the step has been
     * started.
     */
    data class ContactExecutor(var executorName:String?, var executorStart:Boolean=false)

    companion object{
        fun newInstance() = ContactFragment()
    }
}
