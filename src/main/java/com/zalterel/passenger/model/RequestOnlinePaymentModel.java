/*
 * Holds a status, a message and a ContentBean that carries a nested PaymentInformationBean, a
 * token, two balances, an arrival-time string and an int reference number. Each value is stored by
 * its setter and returned unchanged by its getter. Nothing computes NewBalance from OldBalance and
 * the payment amount, so callers see only the values last stored. Neither this class nor its
 * nested classes implement Serializable.
 */
package com.zalterel.passenger.model;

public class RequestOnlinePaymentModel {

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

    /**
     * Numeric fields default to 0 or 0.0 and object fields to null until their setters run, so an
     * unset ReferenceNumber reads the same as a stored 0.
     */
    public static class ContentBean {

        /**
         * PaymentInformation is null until set, so getPaymentInformation().getAmount() throws
         * NullPointerException on an unfilled model.
         */
        private PaymentInformationBean PaymentInformation;
        private String PaymentToken;
        /**
         * OldBalance and NewBalance are independent doubles; a stored OldBalance of 100.0 and
         * Amount of 30.0 do not yield a NewBalance of 70.0 here.
         */
        private double OldBalance;
        private double NewBalance;
        /**
         * The field name and its accessors use the spelling "Reatch" as written; renaming the
         * field means renaming getApproximateDestinationReatchTime and its setter with it.
         */
        private String ApproximateDestinationReatchTime;
        private int ReferenceNumber;

        public PaymentInformationBean getPaymentInformation() {
            return PaymentInformation;
        }

        public void setPaymentInformation(PaymentInformationBean PaymentInformation) {
            this.PaymentInformation = PaymentInformation;
        }

        public String getPaymentToken() {
            return PaymentToken;
        }

        public void setPaymentToken(String PaymentToken) {
            this.PaymentToken = PaymentToken;
        }

        public double getOldBalance() {
            return OldBalance;
        }

        public void setOldBalance(double OldBalance) {
            this.OldBalance = OldBalance;
        }

        public double getNewBalance() {
            return NewBalance;
        }

        public void setNewBalance(double NewBalance) {
            this.NewBalance = NewBalance;
        }

        public String getApproximateDestinationReatchTime() {
            return ApproximateDestinationReatchTime;
        }

        public void setApproximateDestinationReatchTime(String ApproximateDestinationReatchTime) {
            this.ApproximateDestinationReatchTime = ApproximateDestinationReatchTime;
        }

        public int getReferenceNumber() {
            return ReferenceNumber;
        }

        public void setReferenceNumber(int ReferenceNumber) {
            this.ReferenceNumber = ReferenceNumber;
        }

        /**
         * Holds one payment record; its int codes and their text labels sit in separate fields
         * with nothing keeping them consistent.
         */
        public static class PaymentInformationBean {

            private int Id;
            /**
             * ReservationId and reservation are two separate fields that differ only in case, each
             * with its own accessor pair, getReservationId and getReservation.
             */
            private String ReservationId;
            private String reservation;
            /**
             * Date is a String, not a date type; it is not parsed or compared with DateCreated or
             * DateModified.
             */
            private String Date;
            private String Description;
            private double Amount;
            /**
             * Type and TypeLabel are set independently, so changing Type leaves TypeLabel as it
             * was; the same holds for Provider and ProviderLabel.
             */
            private int Type;
            private String TypeLabel;
            private int Provider;
            private String ProviderLabel;
            private String DateCreated;
            private String DateModified;
            private int RecordStatus;

            public int getId() {
                return Id;
            }

            public void setId(int Id) {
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

            public int getType() {
                return Type;
            }

            public void setType(int Type) {
                this.Type = Type;
            }

            public String getTypeLabel() {
                return TypeLabel;
            }

            public void setTypeLabel(String TypeLabel) {
                this.TypeLabel = TypeLabel;
            }

            public int getProvider() {
                return Provider;
            }

            public void setProvider(int Provider) {
                this.Provider = Provider;
            }

            public String getProviderLabel() {
                return ProviderLabel;
            }

            public void setProviderLabel(String ProviderLabel) {
                this.ProviderLabel = ProviderLabel;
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
