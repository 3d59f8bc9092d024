/*
 * Holds the result of making a reservation: a String status and message around a ContentBean
 * carrying a reference number, an arrival time string, a payment token, before and after balances
 * and an optional PaymentInformationBean. The classes only store what setters hand them; no
 * balance or amount is computed or checked, so NewBalance is not derived from OldBalance and the
 * payment Amount. Callers reach payment details through getContent().getPaymentInformation(), and
 * both levels are null until set.
 */
package com.zalterel.passenger.model;

public class ReserveResponseModel {
    /**
     * Status is a String here, while ReservationListResponse stores its Status as an int, so code
     * shared between them must convert.
     */
    private String Status;
    private String Message;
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
        /**
         * Held as a String, not a time type, so any arithmetic on the arrival time needs parsing
         * by the caller.
         */
        private String ApproximateDestinationReatchTime;
        private String ReferenceNumber;
        private String PaymentToken;
        private PaymentInformationBean PaymentInformation;
        /**
         * OldBalance and NewBalance default to 0.0 when never set, so a zero balance cannot be
         * told apart from a missing one, and the class never checks that their difference matches
         * the payment Amount; for example, OldBalance 50.0 and NewBalance 30.0 are stored as given
         * even if Amount is 0.
         */
        private double OldBalance;
        private double NewBalance;

        public PaymentInformationBean getPaymentInformation() {
            return PaymentInformation;
        }

        public void setPaymentInformation(PaymentInformationBean paymentInformation) {
            PaymentInformation = paymentInformation;
        }

        public String getPaymentToken() {
            return PaymentToken;
        }

        public void setPaymentToken(String paymentToken) {
            PaymentToken = paymentToken;
        }

        public double getOldBalance() {
            return OldBalance;
        }

        public void setOldBalance(double oldBalance) {
            OldBalance = oldBalance;
        }

        public double getNewBalance() {
            return NewBalance;
        }

        public void setNewBalance(double newBalance) {
            NewBalance = newBalance;
        }

        public String getApproximateDestinationReatchTime() {
            return ApproximateDestinationReatchTime;
        }

        public void setApproximateDestinationReatchTime(String ApproximateDestinationReatchTime) {
            this.ApproximateDestinationReatchTime = ApproximateDestinationReatchTime;
        }

        public String getReferenceNumber() {
            return ReferenceNumber;
        }

        public void setReferenceNumber(String referenceNumber) {
            this.ReferenceNumber = referenceNumber;
        }

        /**
         * Unlike the reservation list's TransactionsBean, Id, Type, Provider and RecordStatus are
         * Strings here and Amount is a double, so the two cannot be copied field by field without
         * conversion.
         */
        public static class PaymentInformationBean {
            private String Id;
            private String ReservationId;
            /**
             * reservation is a separate lowercase String next to ReservationId; the two are set
             * independently and nothing keeps them matching.
             */
            private String reservation;
            private String Date;
            private String Description;
            /**
             * The explicit 0 equals the default for a double field, so an instance whose setAmount
             * was never called reports 0.0.
             */
            private double Amount = 0;
            private String Type;
            private String TypeLabel;
            private String Provider;
            private String DateCreated;
            private String DateModified;
            private String RecordStatus;

            public String getId() {
                return Id;
            }

            public void setId(String Id) {
                this.Id = Id;
            }

            public String getReservationId() {
                return ReservationId;
            }

            public void setReservationId(String ReservationId) {
                this.ReservationId = ReservationId;
            }

            public String getReservation() {
                return reservation;
            }

            public void setReservation(String reservation) {
                this.reservation = reservation;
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

            public String getType() {
                return Type;
            }

            public void setType(String Type) {
                this.Type = Type;
            }

            public String getTypeLabel() {
                return TypeLabel;
            }

            public void setTypeLabel(String TypeLabel) {
                this.TypeLabel = TypeLabel;
            }

            public String getProvider() {
                return Provider;
            }

            public void setProvider(String Provider) {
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

            public String getRecordStatus() {
                return RecordStatus;
            }

            public void setRecordStatus(String RecordStatus) {
                this.RecordStatus = RecordStatus;
            }
        }
    }
}
