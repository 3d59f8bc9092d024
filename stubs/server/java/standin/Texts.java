// Stand-in for the app's backend server, which cannot be reached here: the texts it sends back
// (reply messages, status labels, SMS texts) in English and Arabic, chosen by ui-culture.
package standin;

import java.util.HashMap;
import java.util.Map;

final class Texts {
    private static final Map<String, String[]> T = new HashMap<>();

    private static void t(String key, String en, String ar) {
        T.put(key, new String[] {en, ar});
    }

    static {
        t("session_ended", "Your session has ended. Please log in again.", "انتهت جلستك. يرجى تسجيل الدخول مرة أخرى.");
        t("missing_field", "Please fill in %s.", "يرجى إدخال %s.");
        t("bad_mobile", "The mobile number is not valid.", "رقم الجوال غير صحيح.");
        t("login_failed", "The mobile number or password is incorrect.", "رقم الجوال أو كلمة المرور غير صحيحة.");
        t("mobile_taken", "This mobile number is already registered.", "رقم الجوال هذا مسجل مسبقاً.");
        t("password_length", "The password must have 6 to 15 characters.", "يجب أن تتكون كلمة المرور من 6 إلى 15 حرفاً.");
        t("password_mismatch", "The passwords do not match.", "كلمتا المرور غير متطابقتين.");
        t("bad_email", "The email address is not valid.", "البريد الإلكتروني غير صحيح.");
        t("email_mismatch", "The email addresses do not match.", "عنوانا البريد الإلكتروني غير متطابقين.");
        t("unknown_mobile", "No account has this mobile number.", "لا يوجد حساب بهذا الرقم.");
        t("wrong_code", "The confirmation code is not correct.", "رمز التأكيد غير صحيح.");
        t("mobile_confirmed", "Your mobile number is confirmed.", "تم تأكيد رقم جوالك.");
        t("already_confirmed", "This mobile number is already confirmed.", "رقم الجوال هذا مؤكد مسبقاً.");
        t("code_sent", "A new confirmation code was sent by SMS to %s.", "تم إرسال رمز تأكيد جديد برسالة نصية إلى %s.");
        t("sms_code", "Your ZalteRel confirmation code is %s", "رمز التأكيد الخاص بك في زالتريل هو %s");
        t("password_sent", "A new password was sent by SMS to %s.", "تم إرسال كلمة مرور جديدة برسالة نصية إلى %s.");
        t("sms_password", "Your new ZalteRel password is %s", "كلمة المرور الجديدة في زالتريل هي %s");
        t("profile_updated", "Your profile was updated.", "تم تحديث ملفك الشخصي.");
        t("logged_out", "Thank you for using ZalteRel.", "شكراً لاستخدامك زالتريل.");
        t("old_password_wrong", "The current password is not correct.", "كلمة المرور الحالية غير صحيحة.");
        t("password_changed", "Your password was changed.", "تم تغيير كلمة المرور.");
        t("unknown_car", "This limousine does not exist.", "هذه الليموزين غير موجودة.");
        t("bad_date", "The date is not valid.", "التاريخ غير صحيح.");
        t("bad_duration", "The duration is not valid.", "المدة غير صحيحة.");
        t("bad_page", "The page number is not valid.", "رقم الصفحة غير صحيح.");
        t("too_soon", "A booking must start at least %s minutes from now.", "يجب أن يبدأ الحجز بعد %s دقيقة على الأقل من الآن.");
        t("car_busy", "The limousine is not free at this time (each booking is followed by %s minutes of clean-up).",
                "الليموزين غير متاحة في هذا الوقت (يلي كل حجز %s دقيقة للتنظيف).");
        t("reserved", "Reservation %s was made. Amount: %s SAR.", "تم الحجز رقم %s. المبلغ: %s ريال.");
        t("unknown_reservation", "You have no reservation with this reference number.", "لا يوجد لديك حجز بهذا الرقم المرجعي.");
        t("not_cancellable", "This reservation can no longer be cancelled.", "لم يعد بالإمكان إلغاء هذا الحجز.");
        t("res_cancelled", "Reservation %s was cancelled.", "تم إلغاء الحجز %s.");
        t("refund", " %s SAR were returned to your balance.", " تمت إعادة %s ريال إلى رصيدك.");
        t("gift_released", " Gift %s can be used again.", " يمكن استخدام الهدية %s مرة أخرى.");
        t("not_editable", "This reservation can no longer be changed.", "لم يعد بالإمكان تعديل هذا الحجز.");
        t("same_car", "The reservation already uses this limousine.", "الحجز على هذه الليموزين مسبقاً.");
        t("res_edited", "Reservation %s now uses the %s.", "أصبح الحجز %s على %s.");
        t("pay_rest", " Please pay the remaining %s SAR.", " يرجى دفع المبلغ المتبقي %s ريال.");
        t("bad_rate", "Rates must be from 1 to 5.", "يجب أن يكون التقييم من 1 إلى 5.");
        t("not_rateable", "Only completed reservations can be rated.", "يمكن تقييم الحجوزات المكتملة فقط.");
        t("already_rated", "This reservation was already rated.", "تم تقييم هذا الحجز مسبقاً.");
        t("rated", "Thank you for your rating.", "شكراً لتقييمك.");
        t("res_closed", "This reservation is cancelled or over.", "هذا الحجز ملغى أو منتهٍ.");
        t("nothing_due", "Nothing is due on this reservation.", "لا يوجد مبلغ مستحق على هذا الحجز.");
        t("please_pay", "Please pay %s SAR.", "يرجى دفع %s ريال.");
        t("res_paid", "Payment received. Reservation %s is confirmed.", "تم استلام الدفع. الحجز %s مؤكد.");
        t("already_paid", "This is already paid.", "تم الدفع مسبقاً.");
        t("unknown_gift", "No gift has this code.", "لا توجد هدية بهذا الرمز.");
        t("gift_not_yours", "This gift was sent to another mobile number.", "هذه الهدية مرسلة إلى رقم جوال آخر.");
        t("gift_unpaid", "This gift is not paid yet.", "لم يتم دفع هذه الهدية بعد.");
        t("gift_used", "This gift was already used.", "تم استخدام هذه الهدية مسبقاً.");
        t("gift_was_cancelled", "This gift was cancelled.", "تم إلغاء هذه الهدية.");
        t("gift_mismatch", "The gift is for another limousine or duration.", "الهدية لليموزين أو لمدة مختلفة.");
        t("gift_redeemed", "Gift %s paid reservation %s.", "تم دفع الحجز %2$s بالهدية %1$s.");
        t("unknown_promo", "The promotion code is not valid.", "رمز العرض غير صحيح.");
        t("gift_created", "Gift %s was created.", "تم إنشاء الهدية %s.");
        t("gift_updated", "Gift %s was updated.", "تم تعديل الهدية %s.");
        t("gift_pay_more", "The changed gift costs %s SAR more. Please pay the difference.", "تكلفة الهدية بعد التعديل أعلى بمبلغ %s ريال. يرجى دفع الفرق.");
        t("gift_not_editable", "This gift can no longer be changed.", "لم يعد بالإمكان تعديل هذه الهدية.");
        t("gift_not_cancellable", "This gift can no longer be cancelled.", "لم يعد بالإمكان إلغاء هذه الهدية.");
        t("gift_cancelled", "Gift %s was cancelled.", "تم إلغاء الهدية %s.");
        t("gift_paid", "Payment received for gift %s.", "تم استلام دفع الهدية %s.");
        t("bad_gift_type", "The gift type must be 1 or 2.", "يجب أن يكون نوع الهدية 1 أو 2.");
        t("sharing_saved", "The gift card was saved.", "تم حفظ بطاقة الهدية.");
        t("sms_gift", "%s sent you a ZalteRel limousine gift. Your gift code is %s", "أرسل لك %s هدية ليموزين من زالتريل. رمز هديتك هو %s");
        t("unknown_address", "Unknown address.", "عنوان غير معروف.");

        t("res_status_1", "Awaiting payment", "بانتظار الدفع");
        t("res_status_2", "Confirmed", "مؤكد");
        t("res_status_3", "Cancelled", "ملغى");
        t("res_status_4", "Completed", "مكتمل");
        t("gift_status_1", "Awaiting payment", "بانتظار الدفع");
        t("gift_status_2", "Paid", "مدفوعة");
        t("gift_status_3", "Redeemed", "مستخدمة");
        t("gift_status_4", "Cancelled", "ملغاة");
        t("tx_type_1", "Payment", "دفع");
        t("tx_type_2", "Refund", "استرداد");
        t("provider_1", "Online payment", "دفع إلكتروني");
        t("provider_2", "Gift", "هدية");
        t("provider_3", "Balance", "الرصيد");
        t("tx_reservation", "Reservation %s", "الحجز %s");
        t("tx_gift", "Gift %s", "الهدية %s");
    }

    private Texts() {
    }

    /** "ar" for any ui-culture starting with "ar", else "en". */
    static String lang(String uiCulture) {
        return uiCulture != null && uiCulture.toLowerCase().startsWith("ar") ? "ar" : "en";
    }

    static String get(String lang, String key, Object... args) {
        String[] pair = T.get(key);
        if (pair == null) {
            throw new IllegalArgumentException("no text " + key);
        }
        String s = "ar".equals(lang) ? pair[1] : pair[0];
        return args.length == 0 ? s : String.format(s, args);
    }
}
