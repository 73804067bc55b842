/*
 * Part of the stand-in for the app's server (see StubServer.java): the in-memory state it keeps
 * (accounts, friends and requests, groups, messages, uploads, red envelopes, exchanges, SMS codes).
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Model {
    private Model() {
    }

    static final class Account {
        int id;
        String appId;
        boolean appIdModify = true;
        String nickname;
        String gender = "N";
        String avatarUrl = "";
        String avatarToken = "";
        double wallet;
        String type;            // "A" manager, "M" member
        String inviteCode = ""; // managers only: the code their members register with
        int superior;           // members: the manager whose code they used
        String country;
        String phone;
        String password;        // md5 hex
        String language = "zh-CHT";
        boolean display = true;
        boolean option = true;
        String notificationCID = "";
        final Map<String, Boolean> sticky = new HashMap<>();
        final Map<String, Boolean> notice = new HashMap<>();
        final ArrayDeque<JsonObject> pushes = new ArrayDeque<>();
        Session live;
    }

    static final class Group {
        String id;
        String name;
        String avatarUrl = "";
        String avatarToken = "";
        int owner;
        final Set<Integer> members = new LinkedHashSet<>();
        final Set<Integer> managers = new LinkedHashSet<>();
        final Map<Integer, Boolean> display = new HashMap<>();
        boolean forbidSpeak;
        String announcement = "";
        int announcer;
        long announceAt;
        boolean disbanded;
    }

    static final class Message {
        String id;
        String conversation;
        String conversationType;
        String type;            // text, image, sound, redEnvelope
        String content = "";
        FileEntry file;
        String uploadId = "";
        Envelope envelope;
        int sender;
        long sendTime;
        boolean unsent;
    }

    static final class Envelope {
        int id;
        int creator;
        String conversation;
        String content;
        double points;
        int quantity;
        long createAt;
        long endTime;
        final List<Double> shares = new ArrayList<>();
        final List<Award> awards = new ArrayList<>();
        final Set<Integer> told = new LinkedHashSet<>(); // members already sent a drawRedEnvelopeResult
        boolean closed;                                  // expired and remainder refunded
    }

    static final class Award {
        int member;
        double points;
        long at;
    }

    static final class FileEntry {
        String id;
        String token;
        String contentType;
        byte[] data;
        int sec;
    }

    static final class Auth {
        String kind;            // avatar, chatPicture, voiceChat, groupAvatar
        int member;
        String conversation = "";
        String uploadId = "";
    }

    static final class FriendRequest {
        int from;
        int to;
        String introduction;
        long createAt;
        boolean read;
        int mode;
    }

    static final class Exchange {
        int id;
        int member;
        String platformName;
        int point;
        long createAt;
        int status;             // 0 pending review, 1 passed, 2 not passed
        String remark = "";
    }

    static final class Banner {
        int platformId;
        String name;
        boolean option;
        String link;
        FileEntry image;
    }

    static final class Sms {
        String code;
        long sentAt;
    }

    static final class Qr {
        int member;
        long expires;
    }

    /** A registration started by registerValidate on one connection. */
    static final class Pending {
        String nickname;
        String password;
        String invite;
        String country;
        String phone;
        String cid;
        boolean secureNeeded;
        boolean securePassed;
        String secureCode = "";
    }

    static final class State {
        final Map<Integer, Account> accounts = new LinkedHashMap<>();
        final Map<String, Integer> friends = new HashMap<>();   // "a_b" (a < b) -> friendSource
        final List<FriendRequest> requests = new ArrayList<>();
        final Map<String, Group> groups = new LinkedHashMap<>();
        final Map<String, Message> messages = new HashMap<>();
        final Map<Integer, Envelope> envelopes = new LinkedHashMap<>();
        final Map<String, FileEntry> files = new HashMap<>();
        final Map<String, Auth> auths = new HashMap<>();
        final List<Exchange> exchanges = new ArrayList<>();
        final Map<String, Sms> sms = new HashMap<>();           // "register|886|0912345678" -> code
        final Map<String, String> lastSms = new HashMap<>();    // "886|0912345678" -> last code
        final Map<String, Qr> memberQr = new HashMap<>();
        final Map<String, Qr> loginQr = new HashMap<>();
        final List<Banner> banners = new ArrayList<>();
        final String stamp = Long.toString(System.currentTimeMillis(), 36);
        int nextMember = 100001;
        int nextGroup = 1;
        int nextEnvelope = 1;
        int nextExchange = 1;
        long seq;

        String newId(String prefix) {
            return prefix + stamp + "_" + (++seq);
        }
    }
}
