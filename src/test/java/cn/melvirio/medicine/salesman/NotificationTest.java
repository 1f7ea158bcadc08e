/*
 * Opens the notification list in the generic container activity and checks it against the
 * backend's messages. It checks the title bar, the hosted fragment, the rows with their order and
 * texts, and that a load-more pull adds nothing. It also checks that emptying the backend's
 * message list leaves only the empty-view row. Both tests start from a login and read the rows
 * through the list's BaseQuickAdapter data.
 */
package cn.melvirio.medicine.salesman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.State;
import cn.melvirio.medicine.salesman.base.BaseContainerActivity;
import cn.melvirio.medicine.salesman.bean.MsgBean;
import cn.melvirio.medicine.salesman.fragment.NotificationFragment;

/** Notifications in the fragment container, on the paged list base. */
public class NotificationTest extends AppTest {

    /** Opens the notifications as the home tab's tv_notification does. */
    private static BaseContainerActivity notifications(String user) {
        SalesmanMainActivity main = login(user);
        // The fragment is named by its canonical class name, and the title string is what the
        // container's title bar shows, as the first test checks.
        BaseContainerActivity.startContainerActivity(main, NotificationFragment.class.getCanonicalName(), "通知");
        return next(BaseContainerActivity.class);
    }

    @Test
    public void notificationsListTheMessages() {
        BaseContainerActivity container = notifications("yewu01");
        assertEquals("通知", text(container.getWindow().getDecorView(), R.id.tv_titlebar_title));
        assertTrue(container.getSupportFragmentManager().getFragments().get(0) instanceof NotificationFragment);
        RecyclerView list = container.findViewById(R.id.recyclerView);
        // those to everyone and those to yewu01, newest first
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        // Titles are taken from the adapter's data, not from the row views, so rows that are not
        // laid out are still counted.
        List<String> titles = new ArrayList<>();
        for (Object o : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            titles.add(((MsgBean) o).msgTitle);
        }
        assertEquals(Arrays.asList("系统升级通知", "新品上架", "订单驳回提醒", "月度销售排名"), titles);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("系统升级通知", text(first, R.id.tv_title));
        // Only the end of the date and the start of the notes are fixed here, so the rest of those
        // texts can vary without failing the test.
        assertTrue(text(first, R.id.tv_date).endsWith(" 18:00:00"));
        assertTrue(text(first, R.id.tv_notes).startsWith("本周六"));
        // the list sends no page, so a pull up loads nothing more
        SmartRefreshLayout refresh = container.findViewById(R.id.refreshLayout);
        refresh.autoLoadMore();
        // Moving the main looper two seconds ahead lets the delayed work posted by autoLoadMore
        // run before settle and the count check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        settle();
        assertEquals(4, list.getAdapter().getItemCount());
    }

    @Test
    public void anEmptyListShowsTheEmptyView() {
        // The list is cleared under the State class lock, the lock these tests take around backend
        // data, and before login, so the very first request already finds no messages.
        synchronized (State.class) {
            State.get().list("messages").clear();
        }
        RecyclerView list = notifications("yewu01").findViewById(R.id.recyclerView);
        // the adapter shows the empty view as its one row
        waitFor(() -> list.getChildCount() == 1);
        // The empty view is the list's only child, so that child's first child is the text view
        // with the empty message, while the data itself stays at size 0.
        assertEquals("暂无数据", ((TextView) ((ViewGroup) list.getChildAt(0)).getChildAt(0)).getText().toString());
        assertEquals(0, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
    }
}
