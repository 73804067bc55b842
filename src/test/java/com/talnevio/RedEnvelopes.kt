package com.talnevio

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import com.talnevio.adapter.UtilAdapter
import com.talnevio.bean.viewholderbean.LoadMoreBean
import com.talnevio.view.activity.MainActivity
import com.talnevio.view.fragment.RedEnvelopeFragment
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Steps the red envelope and points tests share: a manager and his members in one group, envelopes
 * sent and drawn through the server's own events, the red envelope tab and its lists.
 */
object RedEnvelopes {
    /** The group's name as the server makes it from its people. */
    const val GROUP = "老闆、阿明、小華"

    /** A manager ("老闆") and two members of his ("阿明", "小華") in a group of theirs. */
    class Team(val boss: Int, val ming: Int, val hua: Int, val group: String)

    /**
     * Makes the team's group through the server, as the manager's app does, and has 阿明 say hello in
     * it, so that the group is in everyone's chat list.
     */
    fun team(): Team {
        val boss = App.account("老闆")
        val ming = App.account("阿明", boss)
        val hua = App.account("小華", boss)
        val group = Groups.create(boss, ming, hua)
        Screens.server.sendText(ming, group, "大家好")
        return Team(boss, ming, hua, group)
    }

    /** [manager] sends an envelope into [conversation] through the server, as his app does; its id. */
    fun send(manager: Int, conversation: String, name: String, points: Double, count: Int): Int =
        Screens.server.act(manager, "createRedEnvelope", """{"content":"$name","conversation":"$conversation",""" +
            """"points":$points,"quantity":$count,"time":3600,"type":"random"}""")
            .getAsJsonObject("parameter").getAsJsonObject("redEnvelope")["id"].asInt

    /** [member] draws envelope [id] through the server, as the member's app does. */
    fun draw(member: Int, conversation: String, id: Int) {
        Screens.server.act(member, "drawRedEnvelope", """{"conversation":"$conversation","redEnvelopeID":$id}""")
    }

    /** The envelope as the server tells its sender: points, remainPoints, remainQuantity, awardList... */
    fun detail(manager: Int, id: Int): JsonObject = Screens.server.act(manager, "getRedEnvelopeDetail", """{"id":$id}""")

    /** Shows the red envelope tab and waits for its banners; the tab. */
    fun tab(main: MainActivity): RedEnvelopeFragment {
        App.tab(main, 2)
        val tab = main.supportFragmentManager.fragments.filterIsInstance<RedEnvelopeFragment>().single()
        Screens.waitUntil(what = "banners") { main.findViewById<TabLayout>(R.id.vpFreIndicator).tabCount > 0 }
        return tab
    }

    /** The wallet the red envelope tab shows. */
    fun wallet(main: MainActivity): String = main.findViewById<TextView>(R.id.tvFreWallet).text.toString()

    /** The rows of a list of the tab: its records, then the footer's text (or nothing while empty). */
    fun rows(list: Int): List<Any> = (Screens.view(list) as RecyclerView).adapter.let { (it as UtilAdapter).listData }
        .map { if (it is LoadMoreBean) it.status!! else it }

    fun text(id: Int, vararg args: Any): String = RuntimeEnvironment.getApplication().getString(id, *args)

    /** Pulls the list in pull-to-refresh [layout] down from its top and lets go, as a finger does; its spring runs. */
    fun pull(layout: Int) {
        Screens.settle(100)
        val view = Screens.view(layout)
        val down = SystemClock.uptimeMillis()
        fun touch(action: Int, y: Float) {
            val event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, view.width / 2f, y, 0)
            view.dispatchTouchEvent(event)
            event.recycle()
        }
        touch(MotionEvent.ACTION_DOWN, 10f)
        for (y in 40..400 step 40) touch(MotionEvent.ACTION_MOVE, y.toFloat())
        touch(MotionEvent.ACTION_UP, 400f)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        Screens.settle(100)
    }

    /** Scrolls [list] over its last record to its footer, as a finger does to see more. */
    fun scrollToEnd(list: Int) {
        val view = Screens.view(list) as RecyclerView
        Screens.waitUntil(what = "rows") { view.adapter!!.itemCount > 1 }
        view.scrollToPosition(view.adapter!!.itemCount - 2)
        Screens.settle(100)
        view.scrollToPosition(view.adapter!!.itemCount - 1)
        Screens.settle(100)
    }

    /** Taps the row of [list] at [position]. */
    fun tapRow(list: Int, position: Int) {
        val view = Screens.view(list) as RecyclerView
        view.scrollToPosition(position)
        Screens.settle(50)
        val row: View = view.findViewHolderForAdapterPosition(position)!!.itemView
        var target = row
        while (!target.hasOnClickListeners() && target is android.view.ViewGroup) target = target.getChildAt(0)
        target.performClick()
        Screens.settle(50)
    }
}
