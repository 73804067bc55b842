/*
 * Maps layout resources to their generated binding classes for the data binding library. A static
 * SparseIntArray turns each R.layout id into a local number from 1 to 17. getDataBinder switches
 * on that number and checks the root view's tag before it builds the matching binding. Two nested
 * tables answer tag-to-layout and binding-id-to-name lookups. Layouts not listed here yield null
 * or 0, and collectDependencies adds the base adapters mapper.
 */
package com.talnevio;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.talnevio.databinding.ContactFragmentBindingImpl;
import com.talnevio.databinding.FragmentAlreadyRegisterBindingImpl;
import com.talnevio.databinding.FragmentChatListBindingImpl;
import com.talnevio.databinding.FragmentCountryCodeBindingImpl;
import com.talnevio.databinding.FragmentMemberRedEnvelopeBindingImpl;
import com.talnevio.databinding.FragmentPhonePasswordBindingImpl;
import com.talnevio.databinding.FragmentPrivacyPolicyBindingImpl;
import com.talnevio.databinding.FragmentReSignBindingImpl;
import com.talnevio.databinding.FragmentRedEnvelopeBindingImpl;
import com.talnevio.databinding.FragmentRegisterUserBindingImpl;
import com.talnevio.databinding.FragmentSafetyVerificationBindingImpl;
import com.talnevio.databinding.FragmentSendRedEnvelopeListBindingImpl;
import com.talnevio.databinding.FragmentSendSmsBindingImpl;
import com.talnevio.databinding.FragmentSignChooseBindingImpl;
import com.talnevio.databinding.FragmentSignInBindingImpl;
import com.talnevio.databinding.FragmentSplashScreenBindingImpl;
import com.talnevio.databinding.PersonalFragmentBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers run from 1 to 17 and must stay above zero, because SparseIntArray.get returns 0
   * for an absent key and getDataBinder reads 0 as "not listed here". Adding a layout needs a new
   * number here, a put in the lookup below, a switch case and an InnerLayoutIdLookup entry.
   */
  public static final int LAYOUT_CONTACTFRAGMENT = 1;

  public static final int LAYOUT_FRAGMENTALREADYREGISTER = 2;

  public static final int LAYOUT_FRAGMENTCHATLIST = 3;

  public static final int LAYOUT_FRAGMENTCOUNTRYCODE = 4;

  public static final int LAYOUT_FRAGMENTMEMBERREDENVELOPE = 5;

  public static final int LAYOUT_FRAGMENTPHONEPASSWORD = 6;

  public static final int LAYOUT_FRAGMENTPRIVACYPOLICY = 7;

  public static final int LAYOUT_FRAGMENTRESIGN = 8;

  public static final int LAYOUT_FRAGMENTREDENVELOPE = 9;

  public static final int LAYOUT_FRAGMENTREGISTERUSER = 10;

  public static final int LAYOUT_FRAGMENTSAFETYVERIFICATION = 11;

  public static final int LAYOUT_FRAGMENTSENDREDENVELOPELIST = 12;

  public static final int LAYOUT_FRAGMENTSENDSMS = 13;

  public static final int LAYOUT_FRAGMENTSIGNCHOOSE = 14;

  public static final int LAYOUT_FRAGMENTSIGNIN = 15;

  public static final int LAYOUT_FRAGMENTSPLASHSCREEN = 16;

  public static final int LAYOUT_PERSONALFRAGMENT = 17;

  /**
   * Keys are R.layout resource ids and values are the local numbers above, presized for the
   * seventeen layouts.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(17);

  static {
    // Filled once when the class loads, so the table is complete before any getDataBinder call.
    // Each resource id must appear only once, because a second put for the same key would
    // overwrite the first.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.contact_fragment, LAYOUT_CONTACTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_already_register, LAYOUT_FRAGMENTALREADYREGISTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_chat_list, LAYOUT_FRAGMENTCHATLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_country_code, LAYOUT_FRAGMENTCOUNTRYCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_member_red_envelope, LAYOUT_FRAGMENTMEMBERREDENVELOPE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_phone_password, LAYOUT_FRAGMENTPHONEPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_privacy_policy, LAYOUT_FRAGMENTPRIVACYPOLICY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_re_sign, LAYOUT_FRAGMENTRESIGN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_red_envelope, LAYOUT_FRAGMENTREDENVELOPE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_register_user, LAYOUT_FRAGMENTREGISTERUSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_safety_verification, LAYOUT_FRAGMENTSAFETYVERIFICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_send_red_envelope_list, LAYOUT_FRAGMENTSENDREDENVELOPELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_send_sms, LAYOUT_FRAGMENTSENDSMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_sign_choose, LAYOUT_FRAGMENTSIGNCHOOSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_sign_in, LAYOUT_FRAGMENTSIGNIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_splash_screen, LAYOUT_FRAGMENTSPLASHSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.personal_fragment, LAYOUT_PERSONALFRAGMENT);
  }

  /**
   * Builds the binding for a single root view. Example: R.layout.fragment_sign_in looks up to 15,
   * and a view tagged "layout/fragment_sign_in_0" gets a FragmentSignInBindingImpl. Any other
   * non-null tag throws IllegalArgumentException.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unlisted layoutId comes back as 0, which skips the switch and reaches the null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read before the switch, so a null tag fails the same way for every listed
      // layout.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case either returns a new binding or throws, so the final null is reached only for
      // unlisted ids.
      switch(localizedLayoutId) {
        case  LAYOUT_CONTACTFRAGMENT: {
          // With the literal on the left, a non-String tag simply makes equals return false.
          if ("layout/contact_fragment_0".equals(tag)) {
            return new ContactFragmentBindingImpl(component, view);
          }
          // A tag for another layout, or any other value, ends up here, and the received tag goes
          // into the message.
          throw new IllegalArgumentException("The tag for contact_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTALREADYREGISTER: {
          if ("layout/fragment_already_register_0".equals(tag)) {
            return new FragmentAlreadyRegisterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_already_register is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCHATLIST: {
          if ("layout/fragment_chat_list_0".equals(tag)) {
            return new FragmentChatListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_chat_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCOUNTRYCODE: {
          if ("layout/fragment_country_code_0".equals(tag)) {
            return new FragmentCountryCodeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_country_code is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMEMBERREDENVELOPE: {
          if ("layout/fragment_member_red_envelope_0".equals(tag)) {
            return new FragmentMemberRedEnvelopeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_member_red_envelope is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPHONEPASSWORD: {
          if ("layout/fragment_phone_password_0".equals(tag)) {
            return new FragmentPhonePasswordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_phone_password is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPRIVACYPOLICY: {
          if ("layout/fragment_privacy_policy_0".equals(tag)) {
            return new FragmentPrivacyPolicyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_privacy_policy is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRESIGN: {
          if ("layout/fragment_re_sign_0".equals(tag)) {
            return new FragmentReSignBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_re_sign is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTREDENVELOPE: {
          if ("layout/fragment_red_envelope_0".equals(tag)) {
            return new FragmentRedEnvelopeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_red_envelope is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTREGISTERUSER: {
          if ("layout/fragment_register_user_0".equals(tag)) {
            return new FragmentRegisterUserBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_register_user is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSAFETYVERIFICATION: {
          if ("layout/fragment_safety_verification_0".equals(tag)) {
            return new FragmentSafetyVerificationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_safety_verification is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSENDREDENVELOPELIST: {
          if ("layout/fragment_send_red_envelope_list_0".equals(tag)) {
            return new FragmentSendRedEnvelopeListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_send_red_envelope_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSENDSMS: {
          if ("layout/fragment_send_sms_0".equals(tag)) {
            return new FragmentSendSmsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_send_sms is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSIGNCHOOSE: {
          if ("layout/fragment_sign_choose_0".equals(tag)) {
            return new FragmentSignChooseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_sign_choose is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSIGNIN: {
          if ("layout/fragment_sign_in_0".equals(tag)) {
            return new FragmentSignInBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_sign_in is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSPLASHSCREEN: {
          if ("layout/fragment_splash_screen_0".equals(tag)) {
            return new FragmentSplashScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_splash_screen is invalid. Received: " + tag);
        }
        case  LAYOUT_PERSONALFRAGMENT: {
          if ("layout/personal_fragment_0".equals(tag)) {
            return new PersonalFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for personal_fragment is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is not one of the seventeen mapped layouts.
    return null;
  }

  /**
   * Returns null on every path. It throws only when a listed layout's first view has a null tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns before views[0] is read, which would otherwise throw.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same lookup as the single-view method, where 0 means the layout is not listed here.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked, and the rest of the array is never read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 without touching the map.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check keeps an unknown tag from unboxing a null Integer and returns 0 instead.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Looks up a binding-variable id in InnerBrLookup, so 4 gives "chatListViewModel". Ids outside 0
   * to 17 give null, since SparseArray.get returns null for missing keys.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Names for binding-variable ids: id 0 is "_all" and ids 1 to 17 are the per-screen view model
   * names.
   */
  public static class InnerBrLookup {
    /**
     * The capacity of 19 only presizes the array and does not cap the number of entries.
     */
    public static final SparseArray<String> sKeys = new SparseArray<String>(19);

    static {
      // Each id must be unique, because a repeated put would replace the earlier name.
      sKeys.put(0, "_all");
      sKeys.put(1, "privacyPolicyViewModel");
      sKeys.put(2, "reSignViewModel");
      sKeys.put(3, "sendRedEnvelopeListViewModel");
      sKeys.put(4, "chatListViewModel");
      sKeys.put(5, "alreadyRegisterViewModel");
      sKeys.put(6, "redEnvelopeViewModel");
      sKeys.put(7, "personalViewModel");
      sKeys.put(8, "signInViewModel");
      sKeys.put(9, "sendSmsViewModel");
      sKeys.put(10, "contactViewModel");
      sKeys.put(11, "countryCodeViewModel");
      sKeys.put(12, "phonePasswordViewModel");
      sKeys.put(13, "registerUserViewModel");
      sKeys.put(14, "signChooseViewModel");
      sKeys.put(15, "memberRedEnvelopeViewModel");
      sKeys.put(16, "splashScreenViewModel");
      sKeys.put(17, "safetyVerificationViewModel");
    }
  }

  /**
   * The reverse of the tag checks in getDataBinder, mapping each tag string back to its R.layout
   * id. The strings must match the switch's literals exactly, or getLayoutId and getDataBinder
   * will disagree about a view.
   */
  public static class InnerLayoutIdLookup {
    /**
     * Presized for the seventeen tags, and the map still grows if entries are added.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(17);

    static {
      // Keys are compared as whole strings, so the "_0" suffix is part of each key.
      sKeys.put("layout/contact_fragment_0", R.layout.contact_fragment);
      sKeys.put("layout/fragment_already_register_0", R.layout.fragment_already_register);
      sKeys.put("layout/fragment_chat_list_0", R.layout.fragment_chat_list);
      sKeys.put("layout/fragment_country_code_0", R.layout.fragment_country_code);
      sKeys.put("layout/fragment_member_red_envelope_0", R.layout.fragment_member_red_envelope);
      sKeys.put("layout/fragment_phone_password_0", R.layout.fragment_phone_password);
      sKeys.put("layout/fragment_privacy_policy_0", R.layout.fragment_privacy_policy);
      sKeys.put("layout/fragment_re_sign_0", R.layout.fragment_re_sign);
      sKeys.put("layout/fragment_red_envelope_0", R.layout.fragment_red_envelope);
      sKeys.put("layout/fragment_register_user_0", R.layout.fragment_register_user);
      sKeys.put("layout/fragment_safety_verification_0", R.layout.fragment_safety_verification);
      sKeys.put("layout/fragment_send_red_envelope_list_0", R.layout.fragment_send_red_envelope_list);
      sKeys.put("layout/fragment_send_sms_0", R.layout.fragment_send_sms);
      sKeys.put("layout/fragment_sign_choose_0", R.layout.fragment_sign_choose);
      sKeys.put("layout/fragment_sign_in_0", R.layout.fragment_sign_in);
      sKeys.put("layout/fragment_splash_screen_0", R.layout.fragment_splash_screen);
      sKeys.put("layout/personal_fragment_0", R.layout.personal_fragment);
    }
  }
}
