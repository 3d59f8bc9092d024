/*
 * Holds the reply to a gift-sharing update as plain fields with getters and setters and no logic.
 * The outer object carries a string Status and Message plus one ContentBean. ContentBean carries
 * the gift's details and a list of TransactionsBean entries. Data flows one way: a JSON mapper
 * fills the fields, and callers read them, with nothing here validating or deriving values. No
 * field has a serialized-name annotation, so a mapper that binds by field name needs JSON keys
 * spelled exactly like these fields, capitals included.
 */
package com.zalterel.passenger.model;

import java.util.List;

public class UpdateGiftSharingResponse {

    /**
     * Kept as a string at this level, unlike the int Status inside ContentBean; they are separate
     * fields, and getStatus on each class returns a different type.
     */
    private String Status;
    private String Message;
    /**
     * Null until set or until the reply includes content, so callers must check it before reading
     * nested values.
     */
    private ContentBean Content;

    public String getStatus() {
        return Status;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public ContentBean getContent() {
        return Content;
    }

    public void setContent(ContentBean Content) {
        this.Content = Content;
    }

    /**
     * Declared static, so instances need no enclosing UpdateGiftSharingResponse and can be built
     * on their own.
     */
    public static class ContentBean {

        private String Code;
        /**
         * Typed Object, so this and the other Object fields accept any JSON shape; the runtime
         * type depends on the mapper, and callers must check it before casting.
         */
        private Object GiftPromotion;
        private Object PromotionCode;
        private String Duration;
        private String ToMobileNo;
        private String SenderPassengerId;
        private Object SenderPassenger;
        private String ReservedLimosineId;
        private Object ReservedLimosine;
        /**
         * Lowercase unlike its neighbours, so a mapper binding by field name looks for a lowercase
         * key here; the same holds for reservation.
         */
        private Object reservationId;
        private Object reservation;
        private String GiftMessage;
        /**
         * A primitive, so a missing key leaves false, which cannot be told apart from an explicit
         * false.
         */
        private boolean Seen;
        /**
         * Primitive int, so a missing value reads as 0 and cannot be told apart from a real zero;
         * StatusLabel is stored independently, and nothing here keeps the two consistent.
         */
        private int Status;
        private String SenderName;
        private int Type;
        private String StatusLabel;
        /**
         * Amount and AmountDue are whole ints with no unit or range check, and both read 0 when
         * absent; nothing here relates one to the other.
         */
        private int Amount;
        private int AmountDue;
        /**
         * Both dates stay raw strings; any parsing into time values happens in callers, which must
         * know the format the server sends.
         */
        private String DateCreated;
        private String DateModified;
        private int RecordStatus;
        /**
         * Null when the reply lacks the array, so iterate only after a null check; the getter
         * hands back this same list, so a caller's changes show through here.
         */
        private List<TransactionsBean> Transactions;

        public String getCode() {
            return Code;
        }

        public void setCode(String Code) {
            this.Code = Code;
        }

        public Object getGiftPromotion() {
            return GiftPromotion;
        }

        public void setGiftPromotion(Object GiftPromotion) {
            this.GiftPromotion = GiftPromotion;
        }

        public Object getPromotionCode() {
            return PromotionCode;
        }

        public void setPromotionCode(Object PromotionCode) {
            this.PromotionCode = PromotionCode;
        }

        public String getDuration() {
            return Duration;
        }

        public void setDuration(String Duration) {
            this.Duration = Duration;
        }

        public String getToMobileNo() {
            return ToMobileNo;
        }

        public void setToMobileNo(String ToMobileNo) {
            this.ToMobileNo = ToMobileNo;
        }

        public String getSenderPassengerId() {
            return SenderPassengerId;
        }

        public void setSenderPassengerId(String SenderPassengerId) {
            this.SenderPassengerId = SenderPassengerId;
        }

        public Object getSenderPassenger() {
            return SenderPassenger;
        }

        public void setSenderPassenger(Object SenderPassenger) {
            this.SenderPassenger = SenderPassenger;
        }

        public String getReservedLimosineId() {
            return ReservedLimosineId;
        }

        public void setReservedLimosineId(String ReservedLimosineId) {
            this.ReservedLimosineId = ReservedLimosineId;
        }

        public Object getReservedLimosine() {
            return ReservedLimosine;
        }

        public void setReservedLimosine(Object ReservedLimosine) {
            this.ReservedLimosine = ReservedLimosine;
        }

        public Object getReservationId() {
            return reservationId;
        }

        public void setReservationId(Object reservationId) {
            this.reservationId = reservationId;
        }

        public Object getReservation() {
            return reservation;
        }

        public void setReservation(Object reservation) {
            this.reservation = reservation;
        }

        public String getGiftMessage() {
            return GiftMessage;
        }

        public void setGiftMessage(String GiftMessage) {
            this.GiftMessage = GiftMessage;
        }

        public boolean isSeen() {
            return Seen;
        }

        public void setSeen(boolean Seen) {
            this.Seen = Seen;
        }

        public int getStatus() {
            return Status;
        }

        public void setStatus(int Status) {
            this.Status = Status;
        }

        public String getSenderName() {
            return SenderName;
        }

        public void setSenderName(String SenderName) {
            this.SenderName = SenderName;
        }

        public int getType() {
            return Type;
        }

        public void setType(int Type) {
            this.Type = Type;
        }

        public String getStatusLabel() {
            return StatusLabel;
        }

        public void setStatusLabel(String StatusLabel) {
            this.StatusLabel = StatusLabel;
        }

        public int getAmount() {
            return Amount;
        }

        public void setAmount(int Amount) {
            this.Amount = Amount;
        }

        public int getAmountDue() {
            return AmountDue;
        }

        public void setAmountDue(int AmountDue) {
            this.AmountDue = AmountDue;
        }

        public String getDateCreated() {
            return DateCreated;
        }

        public void setDateCreated(String DateCreated) {
            this.DateCreated = DateCreated;
        }

        public String getDateModified() {
            return DateModified;
        }

        public void setDateModified(String DateModified) {
            this.DateModified = DateModified;
        }

        public int getRecordStatus() {
            return RecordStatus;
        }

        public void setRecordStatus(int RecordStatus) {
            this.RecordStatus = RecordStatus;
        }

        public List<TransactionsBean> getTransactions() {
            return Transactions;
        }

        public void setTransactions(List<TransactionsBean> Transactions) {
            this.Transactions = Transactions;
        }

        /**
         * One element of the Transactions list; static, so each can be created without a
         * ContentBean instance.
         */
        public static class TransactionsBean {

            private int Id;
            /**
             * A plain string; nothing here ties it to the enclosing ContentBean's Code.
             */
            private String GiftCode;
            /**
             * Separate from DateCreated and DateModified, and like them an unparsed string.
             */
            private String Date;
            private String Description;
            /**
             * Amount, Type and Provider are primitive ints, so each reads 0 when its key is
             * missing.
             */
            private int Amount;
            private int Type;
            private int Provider;
            private String DateCreated;
            private String DateModified;
            /**
             * Each nesting level has its own RecordStatus field; none is derived from another.
             */
            private int RecordStatus;

            public int getId() {
                return Id;
            }

            public void setId(int Id) {
                this.Id = Id;
            }

            public String getGiftCode() {
                return GiftCode;
            }

            public void setGiftCode(String GiftCode) {
                this.GiftCode = GiftCode;
            }

            public String getDate() {
                return Date;
            }

            public void setDate(String Date) {
                this.Date = Date;
            }

            public String getDescription() {
                return Description;
            }

            public void setDescription(String Description) {
                this.Description = Description;
            }

            public int getAmount() {
                return Amount;
            }

            public void setAmount(int Amount) {
                this.Amount = Amount;
            }

            public int getType() {
                return Type;
            }

            public void setType(int Type) {
                this.Type = Type;
            }

            public int getProvider() {
                return Provider;
            }

            public void setProvider(int Provider) {
                this.Provider = Provider;
            }

            public String getDateCreated() {
                return DateCreated;
            }

            public void setDateCreated(String DateCreated) {
                this.DateCreated = DateCreated;
            }

            public String getDateModified() {
                return DateModified;
            }

            public void setDateModified(String DateModified) {
                this.DateModified = DateModified;
            }

            public int getRecordStatus() {
                return RecordStatus;
            }

            public void setRecordStatus(int RecordStatus) {
                this.RecordStatus = RecordStatus;
            }
        }
    }
}
