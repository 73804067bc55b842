/*
 * Part of the stand-in for the app's server (see StubServer.java): every socket event the app
 * sends, answered from the in-memory state, the `receive` pushes with their receiveCheck queue,
 * and the HTTP uploads. All methods run under StubServer.lock.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.Model.Account;
import stubserver.Model.Award;
import stubserver.Model.Envelope;
import stubserver.Model.Exchange;
import stubserver.Model.FileEntry;
import stubserver.Model.FriendRequest;
import stubserver.Model.Group;
import stubserver.Model.Message;
import stubserver.Model.Pending;
import stubserver.Model.Qr;
import stubserver.Model.State;
import stubserver.Util.Fail;

import static stubserver.Util.o;

final class Events {
    static final int OFFICIAL_ID = 900001;
    static final String OFFICIAL_NAME = "官方小幫手";
    static final double MANAGER_POINTS = 10000;
    static final int GROUP_MANAGER_LIMIT = 3;
    static final long UNSEND_LIMIT_MS = 120_000;
    static final long SMS_VALID_MS = 300_000;
    static final long QR_VALID_MS = 1_800_000;
    static final int PAGE = 10;
    static final String[][] COUNTRIES = {{"+886", "台灣"}, {"+86", "中國大陸"}, {"+852", "香港"}, {"+853", "澳門"}};

    private static final List<String> NAMES = Arrays.asList("sendDeviceInfo", "checkVersion", "getCountryCode",
            "registerValidate", "sendRegisterSms", "securePass", "refreshSecureCode", "register", "sendLoginSms",
            "login", "logout", "communicationStart", "communicationStop", "receiveCheck", "getAddressBook",
            "getNewFriendList", "getGroupList", "getOfficialAccountList", "send", "unsend", "unsendPerson",
            "readChat", "getUpChatPhotoAuthorization", "getUpVoiceChatAuthorization", "forward",
            "switchChatRoomSticky", "switchChatRoomNotice", "createGroup", "searchMember", "getFriendInfo",
            "addContact", "acceptContact", "removeContact", "removeContactInvition", "readContactInvition",
            "createMemberQRCode", "decodeMemberQRCode", "decodeLoginQRCode", "getGroupMemberList",
            "getGroupManagerList", "updateGroupManagerList", "transferGroupOwner", "updateGroup", "addMemberGroup",
            "removeMemberGroup", "switchGroupSpeak", "storageGroup", "leaveGroup", "disbandGroup",
            "getUpGroupAvatarAuthorization", "getPlatformBanner", "createPlatformExchange", "getRedEnvelopeRecord",
            "getPlatformExchangeRecord", "getRedEnvelopeList", "getRedEnvelopeDetail", "createRedEnvelope",
            "drawRedEnvelope", "updateProfile", "updatePassword", "updateNotificationDisplayChat",
            "updateNotificationOption", "getUpAvatarAuthorization", "receive", "updateMemberPoint", "uploadAvatar",
            "uploadChatPicture", "uploadVoiceChat", "uploadGroupAvatar");
    private static final Set<String> OPEN = new HashSet<>(Arrays.asList("sendDeviceInfo", "checkVersion",
            "getCountryCode", "registerValidate", "sendRegisterSms", "securePass", "refreshSecureCode", "register",
            "sendLoginSms", "login", "logout", "communicationStart", "communicationStop", "receiveCheck"));

    private final StubServer server;

    Events(StubServer server) {
        this.server = server;
    }

    /** The 4-digit eventCode of an event name. */
    static String code(String event) {
        int i = NAMES.indexOf(event);
        return i < 0 ? "1999" : String.valueOf(1001 + i);
    }

    private State st() {
        return server.st;
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    private static void ok(Session s, String event, JsonObject data) {
        s.reply(event, "0000", data);
    }

    // ---- dispatch ---------------------------------------------------------------------------

    void handle(Session s, String event, JsonObject d) {
        sweepEnvelopes();
        if (!OPEN.contains(event) && s.account == null) throw new Fail("0038");
        Account me = s.account;
        switch (event) {
            case "sendDeviceInfo":
                s.language = Util.s(d, "language");
                ok(s, event, new JsonObject());
                break;
            case "checkVersion":
                ok(s, event, o("version", server.version));
                break;
            case "getCountryCode": {
                JsonArray list = new JsonArray();
                for (String[] c : COUNTRIES) list.add(o("code", c[0].substring(1), "country", c[1]));
                ok(s, event, o("list", list));
                break;
            }
            case "registerValidate": registerValidate(s, d); break;
            case "securePass": securePass(s, d); break;
            case "refreshSecureCode":
                pending(s).secureCode = Util.chars(4);
                ok(s, event, o("secureCode", pending(s).secureCode));
                break;
            case "sendRegisterSms": {
                Pending p = pending(s);
                if (p.secureNeeded && !p.securePassed) throw new Fail("0027");
                ok(s, event, o("smsTimer", sms("register", p.country, p.phone, true)));
                break;
            }
            case "register": register(s, d); break;
            case "sendLoginSms": {
                String country = digits(Util.s(d, "country"));
                String phone = Util.s(d, "phone").trim();
                if (byPhone(country, phone) == null) throw new Fail("0038");
                ok(s, event, o("smsTimer", sms("login", country, phone, true)));
                break;
            }
            case "login": login(s, d); break;
            case "logout":
                if (me != null) me.notificationCID = ""; // this device no longer gets its notifications
                detach(s);
                s.close4000("logout", "0118");
                break;
            case "communicationStart":
                s.started = true;
                ok(s, event, new JsonObject());
                if (me != null) pump(me);
                break;
            case "communicationStop":
                s.started = false;
                ok(s, event, new JsonObject());
                break;
            case "receiveCheck":
                ok(s, event, new JsonObject());
                if (s.awaiting) {
                    s.awaiting = false;
                    if (me != null) me.pushes.poll();
                }
                if (me != null) pump(me);
                break;
            case "getAddressBook": {
                JsonArray list = new JsonArray();
                for (Account f : st().accounts.values()) {
                    if (!friends(me.id, f.id)) continue;
                    String conv = single(me.id, f.id);
                    list.add(o("avatar", avatar(f), "id", f.id, "conversationID", conv, "nickname", f.nickname,
                            "appID", f.appId, "gender", f.gender, "relation", 1, "notice", flag(me.notice, conv, true),
                            "sticky", flag(me.sticky, conv, false)));
                }
                ok(s, event, o("addressBook", list));
                break;
            }
            case "getNewFriendList": {
                JsonArray list = new JsonArray();
                for (FriendRequest r : st().requests) {
                    Account from = st().accounts.get(r.from);
                    if (r.to == me.id && from != null) {
                        list.add(o("avatar", avatar(from), "id", from.id, "nickname", from.nickname, "introduction",
                                r.introduction, "isRead", r.read, "gender", from.gender, "createAt", r.createAt));
                    }
                }
                ok(s, event, o("newFriendList", list));
                break;
            }
            case "getGroupList": {
                JsonArray list = new JsonArray();
                for (Group g : st().groups.values()) {
                    if (!g.disbanded && g.members.contains(me.id)) list.add(groupRow(g, me));
                }
                ok(s, event, o("groupList", list));
                break;
            }
            case "getOfficialAccountList": {
                JsonArray list = new JsonArray();
                list.add(o("id", OFFICIAL_ID, "conversationID", "official_" + OFFICIAL_ID, "name", OFFICIAL_NAME,
                        "avatar", avatar("", "")));
                ok(s, event, o("officialAccountList", list));
                break;
            }
            case "send": {
                String conv = Util.s(d, "conversation");
                String content = Util.s(d, "content");
                if (content.trim().isEmpty()) throw new Fail("0088");
                canPost(me, conv);
                JsonObject p = smb(post(me, conv, "text", content, null, "", null));
                ok(s, event, o("parameter", p));
                pushAll(others(conv, me), "send", p);
                break;
            }
            case "unsend":
            case "unsendPerson": unsend(s, me, event, d); break;
            case "readChat": {
                String conv = Util.s(d, "conversation");
                if (!participantOrFormer(me, conv)) throw new Fail("0063");
                ok(s, event, o("parameter", o("conversation", conv, "readTime", (long) Util.num(d, "readTime", 0))));
                break;
            }
            case "getUpChatPhotoAuthorization":
            case "getUpVoiceChatAuthorization": {
                String conv = Util.s(d, "conversation");
                canPost(me, conv);
                String kind = event.equals("getUpChatPhotoAuthorization") ? "chatPicture" : "voiceChat";
                String uploadId = Util.s(d, "uploadID");
                ok(s, event, o("authorization", auth(kind, me, conv, uploadId), "uploadID", uploadId));
                break;
            }
            case "forward": forward(s, me, d); break;
            case "switchChatRoomSticky":
            case "switchChatRoomNotice": {
                String conv = Util.s(d, "conversation");
                String key = event.equals("switchChatRoomSticky") ? "sticky" : "notice";
                boolean value = Util.b(d, key, false);
                (key.equals("sticky") ? me.sticky : me.notice).put(conv, value);
                ok(s, event, o("parameter", o("conversation", conv, "conversationType", convType(conv), key, value)));
                break;
            }
            case "createGroup": createGroup(s, me, d); break;
            case "addMemberGroup": addMemberGroup(s, me, d); break;
            case "removeMemberGroup": removeMemberGroup(s, me, d); break;
            case "getGroupMemberList": {
                Group g = group(Util.s(d, "conversation"), me);
                JsonArray list = new JsonArray();
                for (Account a : ordered(g)) list.add(medium(a, g));
                ok(s, event, o("memberList", list));
                break;
            }
            case "getGroupManagerList": {
                Group g = group(Util.s(d, "conversation"), me);
                JsonArray list = new JsonArray();
                for (Account a : ordered(g)) {
                    if (a.id != g.owner && "A".equals(a.type)) list.add(medium(a, g));
                }
                ok(s, event, o("managerList", list));
                break;
            }
            case "updateGroupManagerList": updateGroupManagerList(s, me, d); break;
            case "transferGroupOwner": transferGroupOwner(s, me, d); break;
            case "updateGroup": updateGroup(s, me, d); break;
            case "switchGroupSpeak": {
                Group g = group(Util.s(d, "conversation"), me);
                if ("M".equals(role(g, me.id))) throw new Fail("0068");
                g.forbidSpeak = Util.b(d, "forbidSpeak", false);
                JsonObject p = o("conversation", g.id, "forbidSpeak", g.forbidSpeak, "executor", me.id);
                ok(s, event, o("parameter", p));
                pushAll(others(g.id, me), "switchGroupSpeak", p);
                break;
            }
            case "storageGroup": {
                Group g = group(Util.s(d, "conversation"), me);
                boolean display = Util.b(d, "display", false);
                g.display.put(me.id, display);
                ok(s, event, o("parameter", o("conversation", g.id, "display", display)));
                break;
            }
            case "leaveGroup": {
                Group g = group(Util.s(d, "conversation"), me);
                if (g.owner == me.id) throw new Fail("0067");
                g.members.remove(me.id);
                g.managers.remove(me.id);
                JsonObject p = o("conversation", g.id, "leaveTime", now(), "leaver", me.id, "numberOfPeople", g.members.size());
                ok(s, event, o("parameter", p));
                pushAll(others(g.id, me), "leaveGroup", p);
                break;
            }
            case "disbandGroup": {
                Group g = group(Util.s(d, "conversation"), me);
                if (g.owner != me.id) throw new Fail("0067");
                g.disbanded = true;
                JsonObject p = o("conversation", g.id, "disbandTime", now(), "disbandMessage",
                        o("messageID", st().newId("n"), "messageType", "notice"), "disbander", shortInfo(me));
                ok(s, event, o("parameter", p));
                pushAll(others(g.id, me), "disbandGroup", p);
                break;
            }
            case "getUpGroupAvatarAuthorization": {
                Group g = group(Util.s(d, "conversationID"), me);
                if ("M".equals(role(g, me.id))) throw new Fail("0081");
                ok(s, event, o("authorization", auth("groupAvatar", me, g.id, "")));
                break;
            }
            case "searchMember": {
                String filter = Util.s(d, "filter").trim();
                if (filter.isEmpty()) throw new Fail("0122");
                Account t = byAppId(filter);
                for (Account a : st().accounts.values()) if (t == null && a.phone.equals(filter)) t = a;
                if (t == null) throw new Fail("0038");
                ok(s, event, memberCard(t, me, 2));
                break;
            }
            case "getFriendInfo": ok(s, event, memberCard(account(Util.i(d, "id", 0)), me, 1)); break;
            case "addContact": addContact(s, me, d); break;
            case "acceptContact": acceptContact(s, me, d); break;
            case "removeContactInvition": {
                FriendRequest r = request(Util.i(d, "id", 0), me.id);
                if (r == null) throw new Fail("0038");
                st().requests.remove(r);
                ok(s, event, o("action", "removeFriendInvition", "parameter", o("id", r.from, "memberList", new JsonArray())));
                break;
            }
            case "readContactInvition": {
                List<Integer> ids = Util.ints(d, "memberList");
                for (FriendRequest r : st().requests) if (r.to == me.id && ids.contains(r.from)) r.read = true;
                ok(s, event, o("action", "readFriendRequest", "parameter", o("memberList", ids)));
                break;
            }
            case "removeContact": {
                Account t = account(Util.i(d, "id", 0));
                if (!friends(me.id, t.id)) throw new Fail("0058");
                if (me.superior == t.id) throw new Fail("0064");
                st().friends.remove(pair(me.id, t.id));
                ok(s, event, o("action", "removeFriend", "parameter", o("id", t.id, "memberList", new JsonArray())));
                push(t, "removeFriend", o("id", me.id, "memberList", new JsonArray()));
                break;
            }
            case "createMemberQRCode": {
                st().memberQr.values().removeIf(q -> q.member == me.id);
                String token = Util.hex(8);
                st().memberQr.put(token, qr(me.id));
                ok(s, event, o("qrcodeData", "A-" + token));
                break;
            }
            case "decodeMemberQRCode":
                ok(s, event, memberCard(account(decodeQr(st().memberQr, Util.s(d, "qrcodeData"), "A-")), me, 3));
                break;
            case "decodeLoginQRCode":
                ok(s, event, profile(account(decodeQr(st().loginQr, Util.s(d, "qrcodeData"), "L-")), true));
                break;
            case "getPlatformBanner": {
                JsonArray list = new JsonArray();
                for (Model.Banner b : st().banners) {
                    list.add(o("banner", avatar(url(b.image), b.image.token), "link", o("option", b.option, "link", b.link),
                            "name", b.name, "platformID", b.platformId));
                }
                ok(s, event, o("list", list));
                break;
            }
            case "createPlatformExchange": {
                if ("A".equals(me.type)) throw new Fail("0097");
                Model.Banner banner = null;
                for (Model.Banner b : st().banners) if (b.platformId == Util.i(d, "platformID", 0)) banner = b;
                if (banner == null) throw new Fail("0063");
                int point = Util.i(d, "point", 0);
                if (point <= 0) throw new Fail("0105");
                if (point > me.wallet + 1e-9) throw new Fail("0113");
                Exchange x = new Exchange();
                x.id = st().nextExchange++;
                x.member = me.id;
                x.platformName = banner.name;
                x.point = point;
                x.createAt = now();
                st().exchanges.add(x);
                ok(s, event, o("id", x.id));
                points(me, -point);
                break;
            }
            case "getPlatformExchangeRecord": {
                List<JsonObject> rows = new ArrayList<>();
                for (Exchange x : st().exchanges) {
                    if (x.member == me.id) rows.add(0, o("createAt", x.createAt, "id", x.id, "platformName", x.platformName,
                            "point", String.valueOf(x.point), "remark", x.remark, "status", x.status));
                }
                ok(s, event, page(rows, Util.i(d, "lastindexof", -1), "record"));
                break;
            }
            case "getRedEnvelopeRecord": {
                List<Object[]> awards = new ArrayList<>();
                for (Envelope e : st().envelopes.values()) {
                    for (Award a : e.awards) if (a.member == me.id) awards.add(new Object[]{a, e});
                }
                awards.sort((x, y) -> Long.compare(((Award) y[0]).at, ((Award) x[0]).at));
                List<JsonObject> rows = new ArrayList<>();
                for (Object[] ae : awards) {
                    Award a = (Award) ae[0];
                    Envelope e = (Envelope) ae[1];
                    rows.add(o("awardAt", a.at, "content", e.content, "id", e.id, "points", Util.points(a.points)));
                }
                ok(s, event, page(rows, Util.i(d, "lastindexof", -1), "record"));
                break;
            }
            case "getRedEnvelopeList": {
                List<JsonObject> rows = new ArrayList<>();
                for (Envelope e : st().envelopes.values()) {
                    if (e.creator == me.id) rows.add(0, o("content", e.content, "createAt", e.createAt, "endTime", e.endTime,
                            "id", e.id, "points", e.points, "quantity", e.quantity, "remainPoints", remain(e),
                            "remainQuantity", e.shares.size(), "status", active(e), "type", "random"));
                }
                ok(s, event, page(rows, Util.i(d, "lastindexof", -1), "list"));
                break;
            }
            case "getRedEnvelopeDetail": {
                Envelope e = st().envelopes.get(Util.i(d, "id", 0));
                if (e == null || e.creator != me.id) throw new Fail("0116");
                JsonArray awards = new JsonArray();
                for (Award a : e.awards) {
                    awards.add(o("awardAt", a.at, "nickname", st().accounts.get(a.member).nickname, "points", a.points));
                }
                ok(s, event, o("awardList", awards, "content", e.content, "createAt", e.createAt, "id", e.id, "points", e.points,
                        "quantity", e.quantity, "remainPoints", remain(e), "remainQuantity", e.shares.size(), "status", active(e)));
                break;
            }
            case "createRedEnvelope": createRedEnvelope(s, me, d); break;
            case "drawRedEnvelope": drawRedEnvelope(s, me, d); break;
            case "updateProfile": updateProfile(s, me, d); break;
            case "updatePassword": {
                String old = Util.s(d, "oldPassword").toLowerCase();
                String neu = Util.s(d, "newPassword").toLowerCase();
                if (!old.equals(me.password)) throw new Fail("0119");
                if (!neu.matches("[0-9a-f]{32}")) throw new Fail("0045");
                if (neu.equals(old)) throw new Fail("0047");
                me.password = neu;
                ok(s, event, o("newPassword", neu));
                break;
            }
            case "updateNotificationDisplayChat":
                me.display = Util.b(d, "display", true);
                ok(s, event, o("display", me.display));
                break;
            case "updateNotificationOption":
                me.option = Util.b(d, "option", true);
                bindDevice(me, Util.s(d, "notificationCID"));
                ok(s, event, o("option", me.option, "notificationCID", me.notificationCID));
                break;
            case "getUpAvatarAuthorization":
                ok(s, event, o("authorization", auth("avatar", me, "", "")));
                break;
            default:
                throw new Fail("0005");
        }
    }

    // ---- sessions and pushes ----------------------------------------------------------------

    /** Logs the session in as a; an older live connection of a is closed with 4000/0127. */
    private void attach(Session s, Account a) {
        if (s.account != null && s.account != a) release(s);
        if (a.live != null && a.live != s) {
            Session old = a.live;
            release(old);
            old.close4000("login", "0127");
        }
        s.account = a;
        a.live = s;
        s.started = false;
        s.awaiting = false;
    }

    private void release(Session s) {
        Account a = s.account;
        if (a != null && a.live == s) {
            if (s.awaiting) a.pushes.poll(); // the push in flight counts as delivered
            a.live = null;
        }
        s.account = null;
        s.started = false;
        s.awaiting = false;
    }

    void detach(Session s) {
        release(s);
        s.registration = null;
    }

    /**
     * Queues a `receive` push for an account; it goes out when its connection is ready. A message
     * for an account that has no connection also goes to its device as a notification.
     */
    void push(Account to, String action, JsonElement parameter) {
        if (action.equals("send")) notifyOffline(to, parameter.getAsJsonObject());
        to.pushes.add(o("code", 0, "eventCode", code("receive"), "statusCode", "0000", "event", "receive",
                "data", o("action", action, "parameter", parameter)));
        pump(to);
    }

    private void pushAll(Collection<Account> to, String action, JsonElement parameter) {
        for (Account a : to) push(a, action, parameter);
    }

    /** A device (push client id) gets the notifications of the one account last signed in on it. */
    private void bindDevice(Account a, String cid) {
        if (!cid.isEmpty()) {
            for (Account other : st().accounts.values()) if (other != a && cid.equals(other.notificationCID)) other.notificationCID = "";
        }
        a.notificationCID = cid;
    }

    /**
     * Through the push service, to the device of an account that is not connected: the chat the
     * message is in and, unless the account hides message contents (updateNotificationDisplayChat),
     * what it says. Not when the account turned notifications off (updateNotificationOption) or
     * muted the chat (switchChatRoomNotice).
     */
    private void notifyOffline(Account to, JsonObject message) {
        StubServer.PushChannel channel = server.pushChannel;
        String conv = Util.s(message, "conversation");
        if (to.live != null || channel == null || to.notificationCID.isEmpty() || !to.option
                || !flag(to.notice, conv, true)) return;
        String sender = Util.s(Util.obj(message, "sender"), "nickname");
        Group g = st().groups.get(conv);
        String chat = g == null ? sender : g.name;
        String text;
        switch (Util.s(message, "messageType")) {
            case "image": text = "[圖片]"; break;
            case "sound": text = "[語音]"; break;
            case "redEnvelope": text = "[紅包] " + Util.s(message, "content"); break;
            default: text = Util.s(message, "content");
        }
        String body = !to.display ? "您有一則新訊息" : g == null ? text : sender + "：" + text;
        channel.push(to.notificationCID, Util.toJson(o("title", chat, "body", body, "conversation", conv,
                "conversationType", Util.s(message, "conversationType"), "conversationName", chat)));
    }

    /** One push at a time: the next goes only after the client's receiveCheck. */
    private void pump(Account a) {
        Session s = a.live;
        if (s != null && s.started && !s.awaiting && !s.closed && !a.pushes.isEmpty()) {
            s.awaiting = true;
            s.send(a.pushes.peek());
        }
    }

    /** Changes the wallet and tells a connected client with updateMemberPointMessage. */
    void points(Account a, double delta) {
        a.wallet = Util.r2(a.wallet + delta);
        if (a.live != null) {
            a.live.send(o("code", 0, "eventCode", code("updateMemberPoint"), "statusCode", "0000",
                    "event", "updateMemberPointMessage", "data", o("updatePoint", Util.r2(delta))));
        }
    }

    // ---- registration and login -------------------------------------------------------------

    private static String digits(String country) {
        return country.replaceAll("[^0-9]", "");
    }

    private static String country(String raw) {
        String c = digits(raw);
        for (String[] known : COUNTRIES) if (known[0].equals("+" + c)) return c;
        throw new Fail("0022");
    }

    private static void checkPhone(String country, String phone) {
        int length = country.equals("86") ? 11 : country.equals("886") ? 10 : 8;
        if (!phone.matches("[0-9]{" + length + "}")) throw new Fail("0023");
    }

    private static void checkNickname(String nickname) {
        int n = nickname.codePointCount(0, nickname.length());
        if (n < 1 || n > 20) throw new Fail("0024");
    }

    Account byPhone(String country, String phone) {
        for (Account a : st().accounts.values()) if (a.country.equals(country) && a.phone.equals(phone)) return a;
        return null;
    }

    private Account byAppId(String appId) {
        for (Account a : st().accounts.values()) if (a.appId.equals(appId)) return a;
        return null;
    }

    private Account managerFor(String inviteCode) {
        for (Account a : st().accounts.values()) if ("A".equals(a.type) && a.inviteCode.equals(inviteCode)) return a;
        return null;
    }

    private Account account(int id) {
        Account a = st().accounts.get(id);
        if (a == null) throw new Fail("0038");
        return a;
    }

    private static Pending pending(Session s) {
        if (s.registration == null) throw new Fail("0038");
        return s.registration;
    }

    /** Sends (logs) an SMS code unless one went out within the cooldown; returns the seconds to wait. */
    private int sms(String purpose, String country, String phone, boolean strict) {
        String key = purpose + "|" + country + "|" + phone;
        Model.Sms last = st().sms.get(key);
        long left = last == null ? 0 : last.sentAt + server.smsCooldownSeconds * 1000L - now();
        if (left > 0) {
            if (strict) throw new Fail("0018");
            return (int) ((left + 999) / 1000);
        }
        Model.Sms sms = new Model.Sms();
        sms.code = Util.digits(6);
        sms.sentAt = now();
        st().sms.put(key, sms);
        st().lastSms.put(country + "|" + phone, sms.code);
        server.log("SMS +" + country + " " + phone + " code " + sms.code);
        return server.smsCooldownSeconds;
    }

    private void checkSms(String purpose, String country, String phone, String code) {
        String key = purpose + "|" + country + "|" + phone;
        Model.Sms sms = st().sms.get(key);
        if (sms == null || !sms.code.equals(code.trim())) throw new Fail("0026");
        if (now() - sms.sentAt > SMS_VALID_MS) throw new Fail("0032");
        sms.code = "used-" + Util.hex(4); // one use; the entry stays for the cooldown and the safety rule
    }

    private void registerValidate(Session s, JsonObject d) {
        String country = country(Util.s(d, "country"));
        String phone = Util.s(d, "phone").trim();
        checkPhone(country, phone);
        String nickname = Util.s(d, "nickname").trim();
        checkNickname(nickname);
        String password = Util.s(d, "password").toLowerCase();
        if (!password.matches("[0-9a-f]{32}")) throw new Fail("0045");
        Account existing = byPhone(country, phone);
        if (existing != null) {
            ok(s, "registerValidate", o("result", "registered", "nickname", existing.nickname, "avatar", avatar(existing)));
            return;
        }
        String invite = Util.s(d, "invite").trim();
        if (!invite.equals(server.managerInviteCode) && managerFor(invite) == null) throw new Fail("0020");
        Pending p = new Pending();
        p.nickname = nickname;
        p.password = password;
        p.invite = invite;
        p.country = country;
        p.phone = phone;
        p.cid = Util.s(d, "notificationCID");
        p.secureNeeded = st().sms.containsKey("register|" + country + "|" + phone);
        s.registration = p;
        if (p.secureNeeded) {
            p.secureCode = Util.chars(4);
            ok(s, "registerValidate", o("result", "securePass", "secureCode", p.secureCode));
        } else {
            ok(s, "registerValidate", o("result", "sendSms", "smsTimer", sms("register", country, phone, false)));
        }
    }

    private void securePass(Session s, JsonObject d) {
        Pending p = pending(s);
        if (p.secureNeeded && !p.secureCode.equalsIgnoreCase(Util.s(d, "secureCode").trim())) throw new Fail("0027");
        p.securePassed = true;
        ok(s, "securePass", o("result", "sendSms", "smsTimer", sms("register", p.country, p.phone, false)));
    }

    private void register(Session s, JsonObject d) {
        Pending p = pending(s);
        if (p.secureNeeded && !p.securePassed) throw new Fail("0027");
        checkSms("register", p.country, p.phone, Util.s(d, "smsCode"));
        if (byPhone(p.country, p.phone) != null) throw new Fail("0038");
        Account superior = managerFor(p.invite);
        if (superior == null && !p.invite.equals(server.managerInviteCode)) throw new Fail("0020");
        Account a = create(p.country, p.phone, p.password, p.nickname, superior);
        bindDevice(a, p.cid);
        if (s.language.equals("zh-CHS") || s.language.equals("zh-CHT")) a.language = s.language;
        s.registration = null;
        attach(s, a);
        ok(s, "register", profile(a, true));
    }

    /** A new account: a manager (type "A") when superior is null, else a member of that manager. */
    Account create(String country, String phone, String password, String nickname, Account superior) {
        Account a = new Account();
        a.id = st().nextMember++;
        a.appId = "user" + a.id;
        a.nickname = nickname;
        a.country = country;
        a.phone = phone;
        a.password = password;
        FileEntry avatar = store(server.defaultAvatar, "image/png");
        a.avatarUrl = url(avatar);
        a.avatarToken = avatar.token;
        if (superior == null) {
            a.type = "A";
            do {
                a.inviteCode = Util.digits(6);
            } while (a.inviteCode.equals(server.managerInviteCode) || managerFor(a.inviteCode) != null);
            a.wallet = MANAGER_POINTS;
        } else {
            a.type = "M";
            a.superior = superior.id;
        }
        st().accounts.put(a.id, a);
        if (superior != null) {
            st().friends.put(pair(a.id, superior.id), 1);
            push(superior, "acceptFriendRequest", parameter(a, superior, false));
        }
        return a;
    }

    private void login(Session s, JsonObject d) {
        String mode = Util.s(d, "mode");
        Account a;
        if (mode.equals("A") || mode.equals("B")) {
            String country = digits(Util.s(d, "country"));
            String phone = Util.s(d, "phone").trim();
            a = byPhone(country, phone);
            if (mode.equals("A")) {
                if (a == null || !a.password.equals(Util.s(d, "password").toLowerCase())) throw new Fail("0039");
            } else {
                if (a == null) throw new Fail("0038");
                checkSms("login", country, phone, Util.s(d, "smsCode"));
            }
        } else if (mode.equals("C")) {
            a = byAppId(Util.s(d, "account").trim());
            if (a == null || !a.password.equals(Util.s(d, "password").toLowerCase())) throw new Fail("0039");
        } else {
            throw new Fail("0009");
        }
        bindDevice(a, Util.s(d, "notificationCID"));
        attach(s, a);
        ok(s, "login", profile(a, true));
    }

    private void updateProfile(Session s, Account me, JsonObject d) {
        String nickname = Util.has(d, "nickname") ? Util.s(d, "nickname").trim() : null;
        String gender = Util.has(d, "gender") ? Util.s(d, "gender") : null;
        String account = Util.has(d, "account") ? Util.s(d, "account").trim() : null;
        String language = Util.has(d, "language") ? Util.s(d, "language") : null;
        if (nickname == null && gender == null && account == null && language == null) throw new Fail("0009");
        if (nickname != null) checkNickname(nickname);
        if (gender != null && !gender.matches("[MFN]")) throw new Fail("0044");
        if (account != null && !account.equals(me.appId)) {
            if (!me.appIdModify) throw new Fail("0043");
            if (!account.matches("[a-zA-Z][a-zA-Z0-9_\\-]{5,19}") || byAppId(account) != null) throw new Fail("0041");
        }
        if (language != null && !language.equals("zh-CHS") && !language.equals("zh-CHT")) throw new Fail("0009");
        if (nickname != null) me.nickname = nickname;
        if (gender != null) me.gender = gender;
        if (account != null && !account.equals(me.appId)) {
            me.appId = account;
            me.appIdModify = false;
        }
        if (language != null) me.language = language;
        ok(s, "updateProfile", profile(me, false));
    }

    // ---- chats ------------------------------------------------------------------------------

    static String single(int a, int b) {
        return "single_" + Math.min(a, b) + "_" + Math.max(a, b);
    }

    private static String pair(int a, int b) {
        return Math.min(a, b) + "_" + Math.max(a, b);
    }

    private static String convType(String conv) {
        if (conv.startsWith("single_")) return "single";
        if (conv.startsWith("group_")) return "group";
        if (conv.startsWith("official_")) return "official";
        return "";
    }

    boolean friends(int a, int b) {
        return a != b && st().friends.containsKey(pair(a, b));
    }

    void befriend(Account a, Account b, int source) {
        st().friends.put(pair(a.id, b.id), source);
        push(a, "acceptFriendRequest", parameter(b, a, false));
        push(b, "acceptFriendRequest", parameter(a, b, false));
    }

    /** The other person of a single conversation that me is part of, else null. */
    private Account other(String conv, Account me) {
        String[] parts = conv.split("_");
        if (parts.length != 3 || !conv.startsWith("single_")) return null;
        try {
            int a = Integer.parseInt(parts[1]);
            int b = Integer.parseInt(parts[2]);
            if (a != me.id && b != me.id) return null;
            return st().accounts.get(a == me.id ? b : a);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** A live group that me belongs to. */
    private Group group(String conv, Account me) {
        Group g = st().groups.get(conv);
        if (g == null || g.disbanded) throw new Fail("0066");
        if (!g.members.contains(me.id)) throw new Fail("0085");
        return g;
    }

    private static String role(Group g, int id) {
        return id == g.owner ? "C" : g.managers.contains(id) ? "A" : "M";
    }

    /** Checks that me may post into conv (friendship, membership, muted group). */
    private void canPost(Account me, String conv) {
        switch (convType(conv)) {
            case "single": {
                Account other = other(conv, me);
                if (other == null || !friends(me.id, other.id)) throw new Fail("0058");
                break;
            }
            case "group": {
                Group g = group(conv, me);
                if (g.forbidSpeak && "M".equals(role(g, me.id))) throw new Fail("0089");
                break;
            }
            case "official":
                throw new Fail("0067");
            default:
                throw new Fail("0063");
        }
    }

    private boolean participantOrFormer(Account me, String conv) {
        if (convType(conv).equals("single")) return other(conv, me) != null;
        if (convType(conv).equals("official")) return true;
        return st().groups.containsKey(conv);
    }

    private List<Account> participants(String conv) {
        List<Account> list = new ArrayList<>();
        if (convType(conv).equals("single")) {
            for (String id : conv.substring(7).split("_")) {
                Account a = st().accounts.get(Integer.parseInt(id));
                if (a != null) list.add(a);
            }
        } else if (st().groups.containsKey(conv)) {
            for (int id : st().groups.get(conv).members) list.add(st().accounts.get(id));
        }
        return list;
    }

    private List<Account> others(String conv, Account me) {
        List<Account> list = participants(conv);
        list.remove(me);
        return list;
    }

    Message post(Account me, String conv, String type, String content, FileEntry file, String uploadId, Envelope envelope) {
        Message m = new Message();
        m.id = st().newId("m");
        m.conversation = conv;
        m.conversationType = convType(conv);
        m.type = type;
        m.content = content;
        m.file = file;
        m.uploadId = uploadId;
        m.envelope = envelope;
        m.sender = me.id;
        m.sendTime = now();
        st().messages.put(m.id, m);
        return m;
    }

    /** Posts a text as `from` and pushes it to every participant, the sender included. */
    void sendText(Account from, String conv, String text) {
        canPost(from, conv);
        pushAll(participants(conv), "send", smb(post(from, conv, "text", text, null, "", null)));
    }

    private void unsend(Session s, Account me, String event, JsonObject d) {
        String conv = Util.s(d, "conversation");
        Message m = st().messages.get(Util.s(d, "messageID"));
        boolean person = event.equals("unsendPerson");
        if (person && !convType(conv).equals("group")) throw new Fail("0093");
        if (convType(conv).equals("group")) group(conv, me);
        else if (other(conv, me) == null) throw new Fail("0058");
        if (m == null || !m.conversation.equals(conv) || m.unsent) throw new Fail("0063");
        if (person) {
            Group g = st().groups.get(conv);
            String mine = role(g, me.id);
            if (mine.equals("M")) throw new Fail("0093");
            if (m.sender != me.id && mine.equals("A") && !role(g, m.sender).equals("M")) throw new Fail("0096");
        } else {
            if (m.sender != me.id) throw new Fail("0097");
            if (now() - m.sendTime > UNSEND_LIMIT_MS) throw new Fail("0094");
        }
        m.unsent = true;
        JsonObject p = o("conversation", conv, "messageID", m.id, "unsendUser", shortInfo(me));
        ok(s, event, o("parameter", p));
        pushAll(others(conv, me), event, p);
    }

    private void forward(Session s, Account me, JsonObject d) {
        List<String> convs = new ArrayList<>(new LinkedHashSet<>(Util.strs(d, "conversationList")));
        if (convs.isEmpty()) throw new Fail("0099");
        if (convs.size() > 9) throw new Fail("0098");
        String type = Util.s(d, "messageType");
        String content = Util.s(d, "content");
        FileEntry file = null;
        if (type.equals("text")) {
            if (content.trim().isEmpty()) throw new Fail("0088");
        } else if (type.equals("image") || type.equals("sound")) {
            JsonObject f = Util.obj(d, "file");
            String url = Util.s(f, "url");
            file = st().files.get(url.substring(url.lastIndexOf('/') + 1));
            if (file == null || !file.token.equals(Util.s(f, "token"))) throw new Fail("0102");
            content = "";
        } else {
            throw new Fail("0100");
        }
        JsonObject leave = Util.obj(d, "leaveMessage");
        String note = Util.b(leave, "option", false) ? Util.s(leave, "content").trim() : "";
        List<String> notFriend = new ArrayList<>();
        List<String> forbid = new ArrayList<>();
        List<String> notMember = new ArrayList<>();
        for (String conv : convs) {
            try {
                canPost(me, conv);
            } catch (Fail f) {
                // a person is named by member id (the app looks it up in its address book), a group by conversation
                Account person = f.status.equals("0058") ? other(conv, me) : null;
                if (f.status.equals("0058")) notFriend.add(person == null ? conv : String.valueOf(person.id));
                else (f.status.equals("0089") ? forbid : notMember).add(conv);
                continue;
            }
            pushAll(participants(conv), "send", smb(post(me, conv, type, content, file, "", null)));
            if (!note.isEmpty()) pushAll(participants(conv), "send", smb(post(me, conv, "text", note, null, "", null)));
        }
        ok(s, "forward", o("groupForbidSpeak", forbid.isEmpty() ? null : forbid,
                "notFriend", notFriend.isEmpty() ? null : notFriend, "notGroupMember", notMember.isEmpty() ? null : notMember));
    }

    // ---- groups -----------------------------------------------------------------------------

    private void invitees(Account me, Group g, List<Integer> ids, List<Account> invited, List<Account> notFriends) {
        for (int id : new LinkedHashSet<>(ids)) {
            Account a = st().accounts.get(id);
            if (a == null || a == me || (g != null && g.members.contains(id))) continue;
            (friends(me.id, id) ? invited : notFriends).add(a);
        }
    }

    private static String names(List<Account> list) {
        StringBuilder sb = new StringBuilder();
        for (Account a : list) sb.append(sb.length() == 0 ? "" : "、").append(a.nickname);
        return sb.toString();
    }

    private JsonObject invitedBean(Group g, Account inviter, List<Account> invited, List<Account> notFriends) {
        return o("conversation", g.id, "name", g.name, "avatar", avatar(g.avatarUrl, g.avatarToken),
                "announcementInfo", announcementInfo(g), "invitedTime", now(),
                "invitedMessage", o("memberText", names(invited), "messageID", st().newId("n"), "messageType", "notice"),
                "notFriendMessage", notFriends.isEmpty() ? null
                        : o("memberText", names(notFriends), "messageID", st().newId("n"), "messageType", "notice"),
                "inviter", shortInfo(inviter), "owner", shortInfo(st().accounts.get(g.owner)),
                "numberOfPeople", g.members.size(), "forbidSpeak", g.forbidSpeak);
    }

    private void createGroup(Session s, Account me, JsonObject d) {
        if (!"A".equals(me.type)) throw new Fail("0097");
        List<Account> invited = new ArrayList<>();
        List<Account> notFriends = new ArrayList<>();
        invitees(me, null, Util.ints(d, "memberList"), invited, notFriends);
        if (invited.size() < 2) throw new Fail("0069");
        Group g = new Group();
        g.id = "group_" + st().stamp + "_" + (st().nextGroup++);
        g.owner = me.id;
        FileEntry avatar = store(server.defaultAvatar, "image/png");
        g.avatarUrl = url(avatar);
        g.avatarToken = avatar.token;
        g.members.add(me.id);
        for (Account a : invited) g.members.add(a.id);
        List<Account> all = new ArrayList<>(invited);
        all.add(0, me);
        String name = names(all);
        g.name = name.codePointCount(0, name.length()) > 20 ? name.substring(0, name.offsetByCodePoints(0, 20)) : name;
        st().groups.put(g.id, g);
        JsonObject p = invitedBean(g, me, invited, notFriends);
        ok(s, "createGroup", o("parameter", p));
        pushAll(others(g.id, me), "invitedGroup", p);
    }

    private void addMemberGroup(Session s, Account me, JsonObject d) {
        Group g = group(Util.s(d, "conversation"), me);
        if ("M".equals(role(g, me.id))) throw new Fail("0067");
        List<Account> invited = new ArrayList<>();
        List<Account> notFriends = new ArrayList<>();
        invitees(me, g, Util.ints(d, "memberList"), invited, notFriends);
        if (invited.isEmpty()) throw new Fail("0070");
        for (Account a : invited) g.members.add(a.id);
        JsonObject p = invitedBean(g, me, invited, notFriends);
        ok(s, "addMemberGroup", o("parameter", p));
        pushAll(others(g.id, me), "invitedGroup", p);
    }

    private void removeMemberGroup(Session s, Account me, JsonObject d) {
        Group g = group(Util.s(d, "conversation"), me);
        String mine = role(g, me.id);
        if (mine.equals("M")) throw new Fail("0067");
        List<Integer> ids = new ArrayList<>(new LinkedHashSet<>(Util.ints(d, "memberList")));
        if (ids.isEmpty()) throw new Fail("0071");
        for (int id : ids) {
            if (!g.members.contains(id)) throw new Fail("0085");
            if (id == me.id || id == g.owner || (mine.equals("A") && g.managers.contains(id))) throw new Fail("0086");
        }
        List<Account> told = others(g.id, me);
        g.members.removeAll(ids);
        g.managers.removeAll(ids);
        JsonObject p = o("conversation", g.id, "removedTime", now(), "memberList", ids, "remover", me.id,
                "numberOfPeople", g.members.size());
        ok(s, "removeMemberGroup", o("parameter", p));
        pushAll(told, "removedGroup", p);
    }

    private void updateGroupManagerList(Session s, Account me, JsonObject d) {
        Group g = group(Util.s(d, "conversation"), me);
        if (g.owner != me.id) throw new Fail("0077");
        Set<Integer> ids = new LinkedHashSet<>(Util.ints(d, "managerList"));
        for (int id : ids) {
            Account a = st().accounts.get(id);
            if (!g.members.contains(id) || id == g.owner || a == null || !"A".equals(a.type)) throw new Fail("0084");
        }
        if (ids.size() > GROUP_MANAGER_LIMIT) throw new Fail("0082");
        Set<Integer> before = new LinkedHashSet<>(g.managers);
        g.managers.clear();
        g.managers.addAll(ids);
        JsonArray list = new JsonArray();
        for (int id : ids) list.add(medium(st().accounts.get(id), g));
        ok(s, "updateGroupManagerList", o("managerList", list));
        for (int id : ids) {
            if (!before.contains(id)) push(st().accounts.get(id), "updateGroupManager", o("conversation", g.id, "isGroupManager", true));
        }
        for (int id : before) {
            if (!ids.contains(id)) push(st().accounts.get(id), "updateGroupManager", o("conversation", g.id, "isGroupManager", false));
        }
    }

    private void transferGroupOwner(Session s, Account me, JsonObject d) {
        Group g = group(Util.s(d, "conversation"), me);
        String mine = role(g, me.id);
        if (mine.equals("A")) throw new Fail("0083");
        if (mine.equals("M")) throw new Fail("0067");
        int designator = Util.i(d, "designator", 0);
        if (designator == me.id) throw new Fail("0084");
        if (!g.members.contains(designator)) throw new Fail("0085");
        if (!"A".equals(st().accounts.get(designator).type)) throw new Fail("0086");
        g.owner = designator;
        g.managers.remove(designator);
        JsonObject p = o("conversation", g.id, "transferredTime", now(), "designator", designator, "transferor", me.id);
        ok(s, "transferGroupOwner", o("parameter", p));
        pushAll(others(g.id, me), "transferredGroup", p);
    }

    private void updateGroup(Session s, Account me, JsonObject d) {
        Group g = group(Util.s(d, "conversation"), me);
        if ("M".equals(role(g, me.id))) throw new Fail("0072");
        long now = now();
        JsonObject p;
        String action;
        if (Util.has(d, "name")) {
            String name = Util.s(d, "name").trim();
            int n = name.codePointCount(0, name.length());
            if (n < 1 || n > 20) throw new Fail("0087");
            if (name.equals(g.name)) throw new Fail("0073");
            g.name = name;
            action = "updateGroupName";
            p = o("conversation", g.id, "groupNameInfo", o("messageID", st().newId("n"), "messageType", "notice",
                    "name", name, "executor", shortInfo(me)), "executionAt", now);
        } else if (Util.has(d, "announcement")) {
            String text = Util.s(d, "announcement");
            if (text.length() > 500) throw new Fail("0123");
            g.announcement = text.trim().isEmpty() ? "" : text;
            g.announcer = me.id;
            g.announceAt = now;
            action = "updateGroupAnnouncement";
            JsonObject info = announcementInfo(g);
            info.addProperty("messageID", st().newId("n"));
            info.addProperty("messageType", "notice");
            info.add("executor", shortInfo(me));
            p = o("conversation", g.id, "announcementInfo", info, "executionAt", now);
        } else {
            throw new Fail("0071");
        }
        ok(s, "updateGroup", o("parameter", p));
        pushAll(others(g.id, me), action, p);
    }

    // ---- contacts ---------------------------------------------------------------------------

    private FriendRequest request(int from, int to) {
        for (FriendRequest r : st().requests) if (r.from == from && r.to == to) return r;
        return null;
    }

    private void addContact(Session s, Account me, JsonObject d) {
        Account t = byAppId(Util.s(d, "appID").trim());
        if (t == null) throw new Fail("0038");
        if (t == me) throw new Fail("0050");
        if (friends(me.id, t.id)) throw new Fail("0056");
        String introduction = Util.s(d, "introduction");
        if (introduction.length() > 50) throw new Fail("0048");
        if (request(me.id, t.id) != null) throw new Fail("0051");
        FriendRequest theirs = request(t.id, me.id);
        if (theirs != null) {
            st().requests.remove(theirs);
            st().friends.put(pair(me.id, t.id), Util.i(d, "mode", 1));
            ok(s, "addContact", o("action", "acceptFriendRequest", "parameter", parameter(t, me, true)));
            push(t, "acceptFriendRequest", parameter(me, t, false));
            return;
        }
        FriendRequest r = new FriendRequest();
        r.from = me.id;
        r.to = t.id;
        r.introduction = introduction;
        r.createAt = now();
        r.mode = Util.i(d, "mode", 1);
        st().requests.add(r);
        ok(s, "addContact", o("action", "noAction", "parameter", new JsonObject()));
        push(t, "friendRequest", o("avatar", avatar(me), "createAt", r.createAt, "gender", me.gender, "id", me.id,
                "introduction", introduction, "isRead", false, "nickname", me.nickname));
    }

    private void acceptContact(Session s, Account me, JsonObject d) {
        FriendRequest r = request(Util.i(d, "id", 0), me.id);
        if (r == null) throw new Fail("0055");
        Account t = account(r.from);
        st().requests.remove(r);
        if (friends(me.id, t.id)) throw new Fail("0056");
        FriendRequest mine = request(me.id, t.id);
        if (mine != null) st().requests.remove(mine);
        st().friends.put(pair(me.id, t.id), r.mode);
        ok(s, "acceptContact", o("action", "acceptFriendRequest", "parameter", parameter(t, me, true)));
        push(t, "acceptFriendRequest", parameter(me, t, mine != null));
    }

    private Qr qr(int member) {
        Qr q = new Qr();
        q.member = member;
        q.expires = now() + QR_VALID_MS;
        return q;
    }

    private static int decodeQr(Map<String, Qr> codes, String data, String prefix) {
        String token = data.trim();
        if (token.startsWith(prefix)) token = token.substring(prefix.length());
        if (token.isEmpty()) throw new Fail("0052");
        Qr q = codes.get(token);
        if (q == null) throw new Fail("0054");
        if (now() > q.expires) throw new Fail("0053");
        return q.member;
    }

    /** "L-<token>" that decodeLoginQRCode turns into the account's login data. */
    String loginQrCode(Account a) {
        String token = Util.hex(8);
        st().loginQr.put(token, qr(a.id));
        return "L-" + token;
    }

    // ---- red envelopes ----------------------------------------------------------------------

    private static double remain(Envelope e) {
        double sum = 0;
        for (double v : e.shares) sum += v;
        return Util.r2(sum);
    }

    private static boolean active(Envelope e) {
        return !e.closed && now() <= e.endTime && !e.shares.isEmpty();
    }

    /** Expired envelopes give their undrawn points back to the sender. */
    private void sweepEnvelopes() {
        for (Envelope e : st().envelopes.values()) {
            if (e.closed || now() <= e.endTime) continue;
            e.closed = true;
            if (remain(e) > 0) points(st().accounts.get(e.creator), remain(e));
        }
    }

    private void createRedEnvelope(Session s, Account me, JsonObject d) {
        if (!"A".equals(me.type)) throw new Fail("0097");
        String content = Util.s(d, "content").trim();
        if (content.isEmpty() || content.length() > 20) throw new Fail("0106");
        if (!"random".equals(Util.s(d, "type"))) throw new Fail("0107");
        int time = Util.i(d, "time", 0);
        if (time <= 0 || time > 7 * 86400) throw new Fail("0108");
        int quantity = Util.i(d, "quantity", 0);
        if (quantity < 1) throw new Fail("0109");
        if (quantity > 100) throw new Fail("0110");
        double points = Util.num(d, "points", 0);
        long cents = Math.round(points * 100);
        if (points <= 0 || Math.abs(points * 100 - cents) > 1e-6) throw new Fail("0105");
        if (cents < quantity) throw new Fail("0112");
        if (me.wallet + 1e-9 < points) throw new Fail("0113");
        String conv = Util.s(d, "conversation");
        canPost(me, conv);
        Envelope e = new Envelope();
        e.id = st().nextEnvelope++;
        e.creator = me.id;
        e.conversation = conv;
        e.content = content;
        e.points = Util.r2(points);
        e.quantity = quantity;
        e.createAt = now();
        e.endTime = e.createAt + time * 1000L;
        // random cut points split (cents - quantity) over the shares; each share gets at least 1 cent
        long rest = cents - quantity;
        long[] cuts = new long[quantity + 1];
        for (int i = 1; i < quantity; i++) cuts[i] = (long) (Util.RANDOM.nextDouble() * (rest + 1));
        cuts[quantity] = rest;
        Arrays.sort(cuts, 1, quantity);
        for (int i = 0; i < quantity; i++) e.shares.add((1 + cuts[i + 1] - cuts[i]) / 100.0);
        Collections.shuffle(e.shares, Util.RANDOM);
        st().envelopes.put(e.id, e);
        JsonObject p = smb(post(me, conv, "redEnvelope", content, null, "", e));
        ok(s, "createRedEnvelope", o("parameter", p));
        pushAll(others(conv, me), "send", p);
        points(me, -e.points);
    }

    private JsonObject drawResult(Envelope e, String status, boolean win, double points) {
        return o("eventCode", code("drawRedEnvelope"), "statusCode", status, "conversation", e.conversation,
                "conversationType", convType(e.conversation), "redEnvelopeID", e.id,
                "result", o("isWin", win, "winPoint", points));
    }

    private void drawRedEnvelope(Session s, Account me, JsonObject d) {
        Envelope e = st().envelopes.get(Util.i(d, "redEnvelopeID", 0));
        String conv = Util.s(d, "conversation");
        if (e == null || (!conv.isEmpty() && !conv.equals(e.conversation))) throw new Fail("0116");
        if (e.creator == me.id) throw new Fail("0097");
        if (convType(e.conversation).equals("group")) group(e.conversation, me);
        else if (other(e.conversation, me) == null) throw new Fail("0058");
        for (Award a : e.awards) if (a.member == me.id) throw new Fail("0117");
        if (!active(e)) {
            s.reply("drawRedEnvelope", "0115", new JsonObject());
            if (e.told.add(me.id)) push(me, "drawRedEnvelopeResult", drawResult(e, "0115", false, 0));
            return;
        }
        Award a = new Award();
        a.member = me.id;
        a.points = e.shares.remove(0);
        a.at = now();
        e.awards.add(a);
        e.told.add(me.id);
        ok(s, "drawRedEnvelope", o("redEnvelopeID", e.id));
        push(me, "drawRedEnvelopeResult", drawResult(e, "0000", true, a.points));
        points(me, a.points);
    }

    private static JsonObject page(List<JsonObject> rows, int lastIndexOf, String key) {
        int start = Math.max(0, lastIndexOf);
        int end = Math.min(rows.size(), start + PAGE);
        JsonArray list = new JsonArray();
        for (int i = start; i < end; i++) list.add(rows.get(i));
        return o("lastindexof", end < rows.size() ? end : -1, key, list);
    }

    // ---- uploads ----------------------------------------------------------------------------

    private String auth(String kind, Account me, String conv, String uploadId) {
        Model.Auth a = new Model.Auth();
        a.kind = kind;
        a.member = me.id;
        a.conversation = conv;
        a.uploadId = uploadId;
        String token = Util.hex(16);
        st().auths.put(token, a);
        return token;
    }

    String url(FileEntry f) {
        return server.baseUrl() + "/files/" + f.id;
    }

    FileEntry store(byte[] data, String contentType) {
        FileEntry f = new FileEntry();
        f.id = Util.hex(8);
        f.token = Util.hex(16);
        f.contentType = contentType;
        f.data = data;
        st().files.put(f.id, f);
        return f;
    }

    /** Duration of an MP4/M4A from its mvhd box, in whole seconds (at least 1). */
    private static int seconds(byte[] b) {
        for (int i = 4; i + 36 < b.length; i++) {
            if (b[i] != 'm' || b[i + 1] != 'v' || b[i + 2] != 'h' || b[i + 3] != 'd') continue;
            boolean v1 = b[i + 4] == 1;
            long scale = v1 ? u(b, i + 24, 4) : u(b, i + 16, 4);
            long duration = v1 ? u(b, i + 28, 8) : u(b, i + 20, 4);
            if (scale > 0) return (int) Math.max(1, (duration + scale - 1) / scale);
        }
        return 1;
    }

    private static long u(byte[] b, int off, int n) {
        long v = 0;
        for (int i = 0; i < n; i++) v = (v << 8) | (b[off + i] & 0xFF);
        return v;
    }

    /** Handles one multipart upload; returns the JSON body the app parses. */
    JsonObject upload(String kind, String authorization, byte[] data, String contentType) {
        sweepEnvelopes();
        Model.Auth a = st().auths.get(authorization == null ? "" : authorization);
        if (a == null || !a.kind.equals(kind)) throw new Fail("0001");
        if (data == null || data.length == 0) throw new Fail("0035");
        st().auths.remove(authorization);
        Account me = account(a.member);
        String event = "upload" + Character.toUpperCase(kind.charAt(0)) + kind.substring(1);
        switch (kind) {
            case "avatar": {
                FileEntry f = store(data, contentType);
                me.avatarUrl = url(f);
                me.avatarToken = f.token;
                return o("code", 0, "statusCode", "0000", "avatar", avatar(me));
            }
            case "chatPicture":
            case "voiceChat": {
                canPost(me, a.conversation);
                FileEntry f = store(data, contentType);
                boolean voice = kind.equals("voiceChat");
                f.sec = voice ? seconds(data) : 0;
                JsonObject p = smb(post(me, a.conversation, voice ? "sound" : "image", "", f, a.uploadId, null));
                pushAll(others(a.conversation, me), "send", p);
                return o("code", 0, "eventCode", code(event), "statusCode", "0000", "event", "sendMessage",
                        "data", o("parameter", p));
            }
            default: {
                Group g = group(a.conversation, me);
                if ("M".equals(role(g, me.id))) throw new Fail("0081");
                FileEntry f = store(data, contentType);
                g.avatarUrl = url(f);
                g.avatarToken = f.token;
                JsonObject p = o("conversation", g.id, "messageID", st().newId("n"), "messageType", "notice",
                        "executor", shortInfo(me), "executionAt", now(), "avatar", avatar(g.avatarUrl, g.avatarToken));
                pushAll(others(g.id, me), "updateGroupAvatar", p);
                return o("code", 0, "eventCode", code(event), "statusCode", "0000", "event", "updateGroupAvatar",
                        "data", o("action", "updateGroupAvatar", "parameter", p));
            }
        }
    }

    // ---- reply shapes -----------------------------------------------------------------------

    private static JsonObject avatar(String url, String token) {
        return o("url", url, "token", token);
    }

    private static JsonObject avatar(Account a) {
        return avatar(a.avatarUrl, a.avatarToken);
    }

    private static JsonObject shortInfo(Account a) {
        return o("id", a.id, "nickname", a.nickname);
    }

    private static JsonObject medium(Account a, Group g) {
        return o("id", a.id, "nickname", a.nickname, "avatar", avatar(a), "role", g == null ? "" : role(g, a.id),
                "isGroupManager", g != null && g.managers.contains(a.id));
    }

    private static boolean flag(Map<?, Boolean> map, Object key, boolean def) {
        Boolean v = map.get(key);
        return v == null ? def : v;
    }

    /** Login, register and login-QR replies: ProfileMessage plus the fields the host keeps. */
    static JsonObject profile(Account a, boolean full) {
        JsonObject p = o("memberID", a.id, "appID", o("modify", a.appIdModify, "value", a.appId), "nickname", a.nickname,
                "gender", a.gender, "avatar", avatar(a), "wallet", a.wallet,
                "accountType", o("type", a.type, "inviteCode", a.inviteCode), "language", a.language,
                "notificationInfoDisplay", a.display, "notificationOption", a.option);
        if (full) {
            p.addProperty("countryCode", a.country);
            p.addProperty("phone", a.phone);
            p.addProperty("password", a.password);
        }
        return p;
    }

    /** MemberQrCodeMessage as seen by viewer. */
    private JsonObject memberCard(Account t, Account viewer, int source) {
        Integer known = st().friends.get(pair(t.id, viewer.id));
        return o("id", t.id, "appID", t.appId, "nickname", t.nickname, "gender", t.gender, "avatar", avatar(t),
                "isFriend", friends(t.id, viewer.id), "friendSource", known != null ? known : source);
    }

    /** The `Parameter` of friend actions: account a as seen by viewer. */
    private static JsonObject parameter(Account a, Account viewer, boolean removeNewFriend) {
        return o("appID", a.appId, "avatar", avatar(a), "conversationID", single(a.id, viewer.id), "gender", a.gender,
                "id", a.id, "nickname", a.nickname, "removeNewFriend", removeNewFriend, "memberList", new JsonArray());
    }

    private JsonObject announcementInfo(Group g) {
        Account who = st().accounts.get(g.announcer);
        return o("isAnnouncement", !g.announcement.isEmpty(), "announcement", g.announcement, "announceAt", g.announceAt,
                "announcer", who == null ? null : o("avatar", avatar(who), "id", who.id, "nickname", who.nickname));
    }

    private JsonObject groupRow(Group g, Account me) {
        return o("conversationID", g.id, "name", g.name, "display", flag(g.display, me.id, false),
                "notice", flag(me.notice, g.id, true), "forbidSpeak", g.forbidSpeak, "sticky", flag(me.sticky, g.id, false),
                "role", role(g, me.id), "status", true, "avatar", avatar(g.avatarUrl, g.avatarToken),
                "announcementInfo", announcementInfo(g), "numberOfPeople", g.members.size());
    }

    private List<Account> ordered(Group g) {
        List<Account> list = new ArrayList<>();
        for (int id : g.members) list.add(st().accounts.get(id));
        Map<String, Integer> rank = new HashMap<>();
        rank.put("C", 0);
        rank.put("A", 1);
        rank.put("M", 2);
        list.sort((x, y) -> rank.get(role(g, x.id)) - rank.get(role(g, y.id)));
        return list;
    }

    /** SendMessageBean. */
    private JsonObject smb(Message m) {
        Group g = st().groups.get(m.conversation);
        FileEntry f = m.file;
        Envelope e = m.envelope;
        return o("messageID", m.id, "conversation", m.conversation, "conversationType", m.conversationType,
                "messageType", m.type, "content", m.content,
                "file", f == null ? null : o("sec", f.sec, "token", f.token, "url", url(f)),
                "uploadID", m.uploadId,
                "redEnvelope", e == null ? null : o("content", e.content, "endTime", e.endTime, "id", e.id),
                "sender", medium(st().accounts.get(m.sender), g), "sendTime", m.sendTime);
    }
}
