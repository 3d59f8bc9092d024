/*
 * Holds the reply to a gift update: a String status and message around a ContentBean that
 * describes one gift, including its code, recipient mobile number, sender, reserved vehicle,
 * duration, promotion, amounts and a list of TransactionsBean entries. Every type only stores and
 * returns what setters give it; nothing computes AmountDue from Amount or from the transactions,
 * and Status and StatusLabel are not mapped to each other. Readers go through getContent() and
 * then getTransactions(), each of which is null until set.
 */
package com.zalterel.passenger.model;

import java.util.List;

public class UpdateGiftResponse {
    private String Status;
    private String Message;
    /**
     * Null until setContent is called, so getContent().getCode() throws a NullPointerException
     * when it was never set.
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

    public static class ContentBean {
        private String Code;
        private String ToMobileNo;
        /**
         * reservationId starts lowercase while its neighbours do not; its accessors are
         * getReservationId and setReservationId, and it is stored apart from the reservation
         * String with no link between the two.
         */
        private String reservationId;
        private String reservation;
        private String SenderPassengerId;
        private String SenderPassenger;
        private String ReservedLimosineId;
        /**
         * ReservedLimosine is a plain String here, whereas ReservationListResponse holds a
         * ReservedLimosineBean object under the same name, so the two cannot be assigned to each
         * other.
         */
        private String ReservedLimosine;
        /**
         * Duration is text with no parsing; compared as Strings, "10" sorts before "9", so numeric
         * comparison needs conversion.
         */
        private String Duration;
        private String PromotionCode;
        private String GiftPromotion;
        /**
         * Seen defaults to false, so a ContentBean built without setSeen reads as not seen.
         */
        private boolean Seen;
        /**
         * This inner Status is an int while the outer response Status is a String; they are
         * separate fields, and setting one leaves the other unchanged.
         */
        private int Status;
        private String StatusLabel;
        /**
         * Amount and AmountDue are both doubles defaulting to 0.0; they are stored independently,
         * so an AmountDue of 0.0 may mean either nothing owed or never set.
         */
        private double Amount;
        private double AmountDue;
        private String DateCreated;
        private String DateModified;
        private int RecordStatus;
        /**
         * Null until setTransactions is called; the list is stored and returned by reference, so
         * changes made through getTransactions() affect this ContentBean.
         */
        private List<TransactionsBean> Transactions;

        public String getCode() {
            return Code;
        }

        /**
         * Setters that take a lowercase parameter assign without this; that relies on the
         * parameter and field names differing in case.
         */
        public void setCode(String code) {
            Code = code;
        }

        public String getToMobileNo() {
            return ToMobileNo;
        }

        public void setToMobileNo(String toMobileNo) {
            ToMobileNo = toMobileNo;
        }

        public String getReservationId() {
            return reservationId;
        }

        public void setReservationId(String reservationId) {
            this.reservationId = reservationId;
        }

        public String getReservation() {
            return reservation;
        }

        public void setReservation(String reservation) {
            this.reservation = reservation;
        }

        public String getSenderPassengerId() {
            return SenderPassengerId;
        }

        public void setSenderPassengerId(String SenderPassengerId) {
            this.SenderPassengerId = SenderPassengerId;
        }

        public String getSenderPassenger() {
            return SenderPassenger;
        }

        public void setSenderPassenger(String SenderPassenger) {
            this.SenderPassenger = SenderPassenger;
        }

        public String getReservedLimosineId() {
            return ReservedLimosineId;
        }

        public void setReservedLimosineId(String ReservedLimosineId) {
            this.ReservedLimosineId = ReservedLimosineId;
        }

        public String getReservedLimosine() {
            return ReservedLimosine;
        }

        public void setReservedLimosine(String ReservedLimosine) {
            this.ReservedLimosine = ReservedLimosine;
        }

        public String getDuration() {
            return Duration;
        }

        public void setDuration(String Duration) {
            this.Duration = Duration;
        }

        public String getPromotionCode() {
            return PromotionCode;
        }

        public void setPromotionCode(String PromotionCode) {
            this.PromotionCode = PromotionCode;
        }

        public String getGiftPromotion() {
            return GiftPromotion;
        }

        public void setGiftPromotion(String GiftPromotion) {
            this.GiftPromotion = GiftPromotion;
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

        public String getStatusLabel() {
            return StatusLabel;
        }

        public void setStatusLabel(String StatusLabel) {
            this.StatusLabel = StatusLabel;
        }

        public double getAmount() {
            return Amount;
        }

        public void setAmount(double Amount) {
            this.Amount = Amount;
        }

        public double getAmountDue() {
            return AmountDue;
        }

        public void setAmountDue(double AmountDue) {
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
         * A gift transaction keyed by GiftCode rather than a reservation id; compared with the
         * reservation list's TransactionsBean, it has no TypeLabel and holds Amount as a double
         * instead of a String.
         */
        public static class TransactionsBean {
            private int Id;
            /**
             * GiftCode is set independently and is not checked against the Code of the ContentBean
             * whose list holds this transaction.
             */
            private String GiftCode;
            private String Date;
            private String Description;
            private double Amount;
            /**
             * Type and Provider are bare ints with no named values in this class, and both read 0
             * when never set.
             */
            private int Type;
            private int Provider;
            private String DateCreated;
            private String DateModified;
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

            public double getAmount() {
                return Amount;
            }

            public void setAmount(double Amount) {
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
