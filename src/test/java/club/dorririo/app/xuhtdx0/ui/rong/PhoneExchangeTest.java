package club.dorririo.app.xuhtdx0.ui.rong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import backend.Operator;
import club.dorririo.app.xuhtdx0.AppFlow;
import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.ui.activity.ResourcesActivity;
import club.dorririo.app.xuhtdx0.bean.home.BannerBean;
import club.dorririo.app.xuhtdx0.ui.fragment.HomeNew;
import club.dorririo.app.xuhtdx0.ui.fragment.ResouresFragment;
import club.dorririo.app.xuhtdx0.ui.fragment.VipFragmentNew;
import club.dorririo.app.xuhtdx0.utils.SPUtils;

import com.google.gson.JsonParser;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * An agent and an organisation, both members, chat and exchange phone numbers. Each signs
 * in (the IM token the login stores signs them in to IM) and reaches the resources screen through
 * the member page's banner; the agent opens the organisation from the list and taps its contact
 * button, then asks for the phone number in the chat; the organisation finds the chat under
 * messages, titled with the agent's area, and agrees; the agent then sees the organisation's
 * contact phone and can call it.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneExchangeTest {
    private static final String ORG = "13918000001";
    private static final String AGENT = "13918000002";

    @Test
    public void anAgentAsksAnOrganisationForItsPhoneAndGetsIt() throws Exception {
        onboard(ORG, AGENT);
        Operator.member(ORG);
        Operator.member(AGENT);

        // The agent: resources (organisations listed), the hospital, its contact button.
        Activity resources = resources(AGENT, "pw0002");
        View row = recyclerRow(resources, R.id.name, "美丽医院");
        tapWindow();
        row.findViewById(R.id.ll).performClick();
        Activity detail = AppFlow.next(resources);
        AppFlow.waitFor(() -> "2".equals(SPUtils.get(detail, "AGENT_AUDIT", "")) && detail.findViewById(R.id.submit) != null);
        AppFlow.settle(300);
        AppFlow.click(detail, R.id.submit);
        ConversationActivity chat = (ConversationActivity) AppFlow.next(detail);
        assertEquals("王主任", chat.title.getText().toString());
        AppFlow.click(chat, R.id.call_phone);
        AppFlow.waitFor(() -> "申请中".equals(chat.callPhone.getText().toString()));

        // The organisation: messages tab, the agent's row titled with the agent's area, agree.
        Activity orgResources = resources(ORG, "pw0001");
        ((ResourcesActivity) orgResources).navigationBar.selectTab(1);
        AppFlow.settle(300);
        ListView list = findList(fragment(orgResources, CustomConversationListFragment.class).getView());
        AppFlow.waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            return list.getChildCount() == 1
                    && "北京市".equals(((TextView) list.getChildAt(0).findViewById(R.id.rc_conversation_title2)).getText().toString());
        });
        list.performItemClick(list.getChildAt(0), 0, 0);
        ConversationActivity orgChat = (ConversationActivity) AppFlow.next(orgResources);
        View request = messageRow(orgChat, 0);
        assertEquals("对方请求查看手机号", ((TextView) request.findViewById(R.id.tips2)).getText().toString());
        request.findViewById(R.id.agree).performClick();

        // The agent again: the organisation's contact phone, the button free again, a call to it.
        Activity again = resources(AGENT, "pw0002");
        tapWindow();
        recyclerRow(again, R.id.name, "美丽医院").findViewById(R.id.ll).performClick();
        Activity detail2 = AppFlow.next(again);
        AppFlow.settle(500);
        AppFlow.click(detail2, R.id.submit);
        ConversationActivity chat2 = (ConversationActivity) AppFlow.next(detail2);
        View answer = messageRow(chat2, 1);
        assertEquals("13918000011", ((TextView) answer.findViewById(R.id.phone)).getText().toString());
        assertEquals("打电话", chat2.callPhone.getText().toString());
        answer.findViewById(R.id.call).performClick();
        chat2.onRequestPermissionsResult(1101, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(chat2).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13918000011", call.getDataString());
    }

    /**
     * A pending request is not sent twice; a refusal reaches the asker, whose button is free
     * again; a partner who is neither an organisation nor an agent gets no request.
     */
    @Test
    public void pendingRefusedAndUnknownPartners() throws Exception {
        String[] ids = onboard("13918000003", "13918000004");
        String plain = id(AppFlow.register("13918000005", "pw0005", "普通用户"));
        signIn("13918000004", "pw0004");
        ConversationActivity chat = chat(ids[0], "王主任");
        AppFlow.click(chat, R.id.call_phone);
        AppFlow.waitFor(() -> "申请中".equals(chat.callPhone.getText().toString()));
        AppFlow.click(chat, R.id.call_phone);
        AppFlow.settle(500);
        assertEquals(1, RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, ids[0]).size());

        ConversationActivity toPlain = chat(plain, "普通用户");
        AppFlow.click(toPlain, R.id.call_phone);
        AppFlow.settle(500);
        assertEquals("打电话", toPlain.callPhone.getText().toString());
        assertEquals(0, RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, plain).size());

        signIn("13918000003", "pw0003");
        View request = messageRow(chat(ids[1], "李代理"), 0);
        request.findViewById(R.id.refuse).performClick();
        assertTrue(!request.findViewById(R.id.agree).isEnabled());

        signIn("13918000004", "pw0004");
        ConversationActivity again = chat(ids[0], "王主任");
        View refusal = messageRow(again, 1);
        assertEquals("对方已拒绝了您的手机号交换申请", ((TextView) refusal.findViewById(R.id.tips)).getText().toString());
        assertEquals("打电话", again.callPhone.getText().toString());
    }

    /** A newer conversation takes the top row; each row keeps its own partner's area. */
    @Test
    public void eachConversationRowIsTitledWithItsOwnPartner() throws Exception {
        String[] ids = onboard("13918000006", "13918000007");
        Operator.member("13918000006");
        ApiService api = HttpUtils.getInstance().create(ApiService.class);
        String other = AppFlow.register("13918000008", "pw0008", "代理二号");
        ok(api.addIdCard("https://oss.example/1.png", "https://oss.example/2.png", "王五", "11010519491231002X", other));
        ok(api.insertOrUpdateAgentInfor(null, "赵代理", "wx_agent2", "13918000033", "1-3年", "10人以下", "10%", "兼职", "1",
                other, "310100"));
        Activity orgResources = resources("13918000006", "pw0006");
        ((ResourcesActivity) orgResources).navigationBar.selectTab(1);
        AppFlow.settle(300);
        ListView list = findList(fragment(orgResources, CustomConversationListFragment.class).getView());
        RongIMClient.getInstance().sendMessage(Message.obtain(ids[1], Conversation.ConversationType.PRIVATE, TextMessage.obtain("您好")), null, null, null);
        AppFlow.waitFor(() -> titles(list).equals(java.util.Arrays.asList("北京市")));
        RongIMClient.getInstance().sendMessage(Message.obtain(id(other), Conversation.ConversationType.PRIVATE, TextMessage.obtain("您好")), null, null, null);
        AppFlow.waitFor(() -> titles(list).equals(java.util.Arrays.asList("上海市", "北京市")));
    }

    /** The second titles of the laid-out conversation rows, top first. */
    private static List<String> titles(ListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> shown = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            shown.add(((TextView) list.getChildAt(i).findViewById(R.id.rc_conversation_title2)).getText().toString());
        }
        return shown;
    }

    /** An organisation (contact 王主任, 13918000011) and an agent (李代理, area 北京市), both real-named; their user ids. */
    static String[] onboard(String org, String agent) throws Exception {
        AppFlow.backend();
        ApiService api = HttpUtils.getInstance().create(ApiService.class);
        String orgToken = AppFlow.register(org, "pw" + org.substring(7), "机构号");
        ok(api.addIdCard("https://oss.example/1.png", "https://oss.example/2.png", "张三", "11010519491231002X", orgToken));
        ok(api.insertOrUpdateOrgInfoOne("美丽医院", "北京", "39.9", "116.4", "110000", "110100", "", "朝阳路1号", "公立医院",
                "营业执照", "皮肤美容", "1-3年", orgToken, null));
        ok(api.insertOrgInfoFive("https://oss.example/l.png", "", "", "王主任", "13918000011", "wx_org", orgToken, null));
        String agentToken = AppFlow.register(agent, "pw" + agent.substring(7), "代理号");
        ok(api.addIdCard("https://oss.example/1.png", "https://oss.example/2.png", "李四", "11010519491231002X", agentToken));
        ok(api.insertOrUpdateAgentInfor(null, "李代理", "wx_agent", "13918000022", "1-3年", "10人以下", "10%", "兼职", "1",
                agentToken, "110100"));
        return new String[]{id(orgToken), id(agentToken)};
    }

    private static void ok(retrofit2.Call<club.dorririo.app.xuhtdx0.http.BaseRespone> call) throws Exception {
        String reply = call.execute().body().getData();
        assertEquals(reply, 0, JsonParser.parseString(reply).getAsJsonObject().get("code").getAsInt());
    }

    private static String id(String token) throws Exception {
        String reply = HttpUtils.getInstance().create(ApiService.class).getOneYmzsUser(token).execute().body().getData();
        return JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("data").get("id").getAsString();
    }

    /** Stores what the login screen stores: the token, then the IM token, which signs the user in to IM. */
    static void signIn(String phone, String password) throws Exception {
        ApiService api = HttpUtils.getInstance().create(ApiService.class);
        String reply = api.login("", phone, "", password, 1, "", "", "2").execute().body().getData();
        String token = JsonParser.parseString(reply).getAsJsonObject().get("data").getAsString();
        SPUtils.put(RuntimeEnvironment.getApplication(), "PERSONAL_TOKEN", token);
        SPUtils.put(RuntimeEnvironment.getApplication(), "PHONE", phone);
        reply = api.getImToken(token).execute().body().getData();
        SPUtils.put(RuntimeEnvironment.getApplication(), "IM_TOKEN", JsonParser.parseString(reply).getAsJsonObject().get("msg").getAsString());
        ShadowLooper.idleMainLooper();
    }

    /** The chat with a user, as RongIM opens it. */
    static ConversationActivity chat(String targetId, String title) {
        RongIM.getInstance().startConversation(RuntimeEnvironment.getApplication(), Conversation.ConversationType.PRIVATE, targetId, title, null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class, intent).setup().get();
        AppFlow.settle(200);
        return chat;
    }

    /**
     * Stores what the login screen stores for the user (its token, then the IM token, which signs
     * the user in to IM), starts the program and taps the member page's resources banner; returns
     * the resources screen.
     */
    static Activity resources(String phone, String password) throws Exception {
        signIn(phone, password);
        Activity main = AppFlow.start();
        AppFlow.waitFor(() -> HomeNew.viewPager.getAdapter() != null && HomeNew.viewPager.getAdapter().getCount() == 4);
        HomeNew.viewPager.setCurrentItem(3);
        AppFlow.settle(300);
        Fragment vip = fragment(main, VipFragmentNew.class);
        ViewGroup banner = vip.getView().findViewById(R.id.convenientBanner);
        AppFlow.waitFor(() -> pages(banner) >= 3);
        List<BannerBean.DataBean> shown = ReflectionHelpers.getField(vip, "localImages");
        clickPage(banner, shown.indexOf(shown.stream().filter(b -> b.getType() == 6).findFirst().get()));
        Activity next = AppFlow.next(main);
        AppFlow.settle(500);
        return next;
    }

    /** Lets the one-second window of the app's fast-click check pass, as between a user's taps. */
    static void tapWindow() {
        ShadowLooper.idleMainLooper(1100, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    private static int pages(ViewGroup banner) {
        android.support.v4.view.ViewPager pager = findPager(banner);
        return pager == null || pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
    }

    /** Taps the banner's page at a position, as the user does once it has turned there. */
    private static void clickPage(ViewGroup banner, int position) {
        android.support.v4.view.ViewPager pager = findPager(banner);
        tapWindow();
        ((View) pager.getAdapter().instantiateItem(pager, position)).performClick();
    }

    private static android.support.v4.view.ViewPager findPager(View view) {
        if (view instanceof android.support.v4.view.ViewPager) {
            return (android.support.v4.view.ViewPager) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.support.v4.view.ViewPager found = findPager(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static Fragment fragment(Activity activity, Class<? extends Fragment> type) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " in " + activity + ((FragmentActivity) activity).getSupportFragmentManager().getFragments());
    }

    /** The laid-out row of the screen's list whose view textId shows text, once it is there. */
    static View recyclerRow(Activity screen, int textId, String text) {
        RecyclerView list = fragment(screen, ResouresFragment.class).getView().findViewById(R.id.recyclerView);
        View[] found = new View[1];
        AppFlow.waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 8000);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView t = list.getChildAt(i).findViewById(textId);
                if (t != null && text.equals(t.getText().toString())) {
                    found[0] = list.getChildAt(i);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The view the conversation's message list shows at a position. */
    static View messageRow(ConversationActivity activity, int position) {
        ListView list = findList(activity.getSupportFragmentManager().findFragmentById(R.id.container).getView());
        AppFlow.waitFor(() -> list.getAdapter().getCount() > position);
        return list.getAdapter().getView(position, null, list);
    }

    static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
