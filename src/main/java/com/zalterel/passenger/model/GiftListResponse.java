/*
 * Holds a paged list of gift records as a tree of plain mutable objects. The outer object carries
 * a numeric status, a message and one ContentBean, and that ContentBean carries paging values and
 * a list of RowsBean entries. Each RowsBean can hold one ReservedLimosineBean, which in turn holds
 * a list of LimosineDriversBean, plus a list of TransactionsBean. No member validates, converts or
 * derives anything: every getter returns the stored value and every setter overwrites it. Objects
 * can therefore be filled in any order, and nested parts stay null until set.
 */
package com.zalterel.passenger.model;

import java.util.List;

/**
 * Callers walk down from here through getContent, getRows and the nested getters. Each step can
 * yield null when that part was never set, so a chain such as getContent().getRows().get(0) needs
 * a null check at every link.
 */
public class GiftListResponse {

    /**
     * A primitive int, so an instance that never had setStatus called reports 0, which cannot be
     * told apart from a status explicitly set to 0.
     */
    private int Status;
    private String Message;
    private ContentBean Content;

    public int getStatus() {
        return Status;
    }

    public void setStatus(int Status) {
        // The this. prefix is required because the parameter shares the field's name. Without it
        // the assignment would only write the parameter back to itself, and the field would keep
        // its old value. Every setter below follows the same pattern.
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
     * Paging block for the list. Most paging values are kept as text here, while the same block in
     * LimosineListResponse keeps them as int, so code that handles both responses cannot share
     * arithmetic without converting.
     */
    public static class ContentBean {

        /**
         * Kept as a String, so any arithmetic needs parsing by the caller. Integer.parseInt throws
         * NumberFormatException for null or non-numeric text, and nothing here checks the value
         * beforehand.
         */
        private String TotalRowsCount;
        private String PageSize;
        private String PageNumber;
        /**
         * The only numeric paging field in this block, and it reads 0 when unset. Nothing computes
         * it from TotalRowsCount and PageSize, so it holds only what was last set and may disagree
         * with them.
         */
        private int PagesCount;
        private String StartPage;
        private String EndPage;
        /**
         * Null until setRows is called. An empty list and an absent list are different states, so
         * callers iterating it should check for null first.
         */
        private List<RowsBean> Rows;

        public String getTotalRowsCount() {
            return TotalRowsCount;
        }

        public void setTotalRowsCount(String TotalRowsCount) {
            this.TotalRowsCount = TotalRowsCount;
        }

        public String getPageSize() {
            return PageSize;
        }

        public void setPageSize(String PageSize) {
            this.PageSize = PageSize;
        }

        public String getPageNumber() {
            return PageNumber;
        }

        public void setPageNumber(String PageNumber) {
            this.PageNumber = PageNumber;
        }

        public int getPagesCount() {
            return PagesCount;
        }

        public void setPagesCount(int PagesCount) {
            this.PagesCount = PagesCount;
        }

        public String getStartPage() {
            return StartPage;
        }

        public void setStartPage(String StartPage) {
            this.StartPage = StartPage;
        }

        public String getEndPage() {
            return EndPage;
        }

        public void setEndPage(String EndPage) {
            this.EndPage = EndPage;
        }

        public List<RowsBean> getRows() {
            return Rows;
        }

        public void setRows(List<RowsBean> Rows) {
            // Stores the caller's list reference itself, and getRows hands back that same
            // reference, so adding or removing rows through either side changes what this object
            // holds.
            this.Rows = Rows;
        }

        /**
         * One gift record. Several values come in pairs, an id string next to a related object or
         * name string, and nothing here keeps the two members of a pair consistent with each
         * other.
         */
        public static class RowsBean {

            private String Code;
            private String GiftPromotion;
            private String PromotionCode;
            private String Duration;
            /**
             * Kept independently of ReservedLimosineId below. Setting one never updates the other,
             * so the object can be null while the id is present, or the reverse.
             */
            private ReservedLimosineBean ReservedLimosine;
            private String ReservedLimosineId;
            private String SenderPassengerId;
            private String SenderPassenger;
            /**
             * These two fields start in lowercase while their neighbours start in uppercase. The
             * accessor names look the same either way, but code that matches on field names, such
             * as reflection, sees the different case.
             */
            private String reservationId;
            private String reservation;
            private String ToMobileNo;
            /**
             * Text status, separate from the int Status on the outer response object. The two
             * share a name but not a type, and getStatus on a row never consults the outer value.
             */
            private String Status;
            /**
             * Stored alongside Status rather than produced from it, so a change made through
             * setStatus leaves this label as it was.
             */
            private String StatusLabel;
            /**
             * Both amounts are plain text. Nothing relates AmountDue to Amount or to the
             * Transactions list, so any balance must be computed by the caller after parsing.
             */
            private String Amount;
            private String AmountDue;
            private String DateCreated;
            private String DateModified;
            private String RecordStatus;
            /**
             * Primitive boolean, so a row whose seen flag was never set reads false.
             */
            private boolean Seen;
            /**
             * Null until set. Like Rows, the setter stores the given list reference and the getter
             * returns it unchanged.
             */
            private List<TransactionsBean> Transactions;

            public String getCode() {
                return Code;
            }

            public void setCode(String Code) {
                this.Code = Code;
            }

            public String getGiftPromotion() {
                return GiftPromotion;
            }

            public void setGiftPromotion(String GiftPromotion) {
                this.GiftPromotion = GiftPromotion;
            }

            public String getPromotionCode() {
                return PromotionCode;
            }

            public void setPromotionCode(String PromotionCode) {
                this.PromotionCode = PromotionCode;
            }

            public String getDuration() {
                return Duration;
            }

            public void setDuration(String Duration) {
                this.Duration = Duration;
            }

            public ReservedLimosineBean getReservedLimosine() {
                return ReservedLimosine;
            }

            public void setReservedLimosine(ReservedLimosineBean ReservedLimosine) {
                this.ReservedLimosine = ReservedLimosine;
            }

            public String getReservedLimosineId() {
                return ReservedLimosineId;
            }

            public void setReservedLimosineId(String ReservedLimosineId) {
                this.ReservedLimosineId = ReservedLimosineId;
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

            public String getToMobileNo() {
                return ToMobileNo;
            }

            public void setToMobileNo(String ToMobileNo) {
                this.ToMobileNo = ToMobileNo;
            }

            public String getStatus() {
                return Status;
            }

            public void setStatus(String Status) {
                this.Status = Status;
            }

            public String getStatusLabel() {
                return StatusLabel;
            }

            public void setStatusLabel(String StatusLabel) {
                this.StatusLabel = StatusLabel;
            }

            public String getAmount() {
                return Amount;
            }

            public void setAmount(String Amount) {
                this.Amount = Amount;
            }

            public String getAmountDue() {
                return AmountDue;
            }

            public void setAmountDue(String AmountDue) {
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

            public String getRecordStatus() {
                return RecordStatus;
            }

            public void setRecordStatus(String RecordStatus) {
                this.RecordStatus = RecordStatus;
            }

            public boolean isSeen() {
                return Seen;
            }

            public void setSeen(boolean Seen) {
                this.Seen = Seen;
            }

            public List<TransactionsBean> getTransactions() {
                return Transactions;
            }

            public void setTransactions(List<TransactionsBean> Transactions) {
                this.Transactions = Transactions;
            }

            /**
             * Reserved vehicle attached to a gift row. It has the same members as
             * LimosineListResponse.ContentBean.RowsBean plus LimoLogo. Every scalar here is a
             * String, however, where that class uses int for passenger count, working hours and
             * record status, so values cannot be copied across without conversion.
             */
            public static class ReservedLimosineBean {

                private String Id;
                private String Description;
                /**
                 * The underscore carries into the accessor names getDescription_Arabic and
                 * setDescription_Arabic, so a rename must change the field and both accessors
                 * together.
                 */
                private String Description_Arabic;
                private String NumberOfPassengers;
                private String HourlyRate;
                private String TotalWorkingHours;
                private String FallbackCoordinates;
                private String CurrentDriver;
                private String StartWorkingTime;
                private String EndWorkingTime;
                private String DateCreated;
                private String DateModified;
                private String RecordStatus;
                private String LimoLogo;
                private List<LimosineDriversBean> LimosineDrivers;
                /**
                 * Declared with an unbounded wildcard, so elements read through
                 * getRatingsByPassengers come back as Object and the list's type lets callers add
                 * only null. The setter still accepts a list of any element type.
                 */
                private List<?> RatingsByPassengers;
                /**
                 * Same wildcard typing as RatingsByPassengers, with the same limits on reading and
                 * adding.
                 */
                private List<?> LimosineSchedule;

                public String getId() {
                    return Id;
                }

                public void setId(String Id) {
                    this.Id = Id;
                }

                public String getDescription() {
                    return Description;
                }

                public void setDescription(String Description) {
                    this.Description = Description;
                }

                public String getDescription_Arabic() {
                    return Description_Arabic;
                }

                public void setDescription_Arabic(String Description_Arabic) {
                    this.Description_Arabic = Description_Arabic;
                }

                public String getNumberOfPassengers() {
                    return NumberOfPassengers;
                }

                public void setNumberOfPassengers(String NumberOfPassengers) {
                    this.NumberOfPassengers = NumberOfPassengers;
                }

                public String getHourlyRate() {
                    return HourlyRate;
                }

                public void setHourlyRate(String HourlyRate) {
                    this.HourlyRate = HourlyRate;
                }

                public String getTotalWorkingHours() {
                    return TotalWorkingHours;
                }

                public void setTotalWorkingHours(String TotalWorkingHours) {
                    this.TotalWorkingHours = TotalWorkingHours;
                }

                public String getFallbackCoordinates() {
                    return FallbackCoordinates;
                }

                public void setFallbackCoordinates(String FallbackCoordinates) {
                    this.FallbackCoordinates = FallbackCoordinates;
                }

                public String getCurrentDriver() {
                    return CurrentDriver;
                }

                public void setCurrentDriver(String CurrentDriver) {
                    this.CurrentDriver = CurrentDriver;
                }

                public String getStartWorkingTime() {
                    return StartWorkingTime;
                }

                public void setStartWorkingTime(String StartWorkingTime) {
                    this.StartWorkingTime = StartWorkingTime;
                }

                public String getEndWorkingTime() {
                    return EndWorkingTime;
                }

                public void setEndWorkingTime(String EndWorkingTime) {
                    this.EndWorkingTime = EndWorkingTime;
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

                public String getLimoLogo() {
                    return LimoLogo;
                }

                public void setLimoLogo(String LimoLogo) {
                    this.LimoLogo = LimoLogo;
                }

                public List<LimosineDriversBean> getLimosineDrivers() {
                    return LimosineDrivers;
                }

                public void setLimosineDrivers(List<LimosineDriversBean> LimosineDrivers) {
                    this.LimosineDrivers = LimosineDrivers;
                }

                public List<?> getRatingsByPassengers() {
                    return RatingsByPassengers;
                }

                public void setRatingsByPassengers(List<?> RatingsByPassengers) {
                    // Any List is accepted here, and its element type is never checked, so readers
                    // must test each element's type before casting.
                    this.RatingsByPassengers = RatingsByPassengers;
                }

                public List<?> getLimosineSchedule() {
                    return LimosineSchedule;
                }

                public void setLimosineSchedule(List<?> LimosineSchedule) {
                    this.LimosineSchedule = LimosineSchedule;
                }

                /**
                 * One driver shift for the reserved vehicle. Its LimosineId is stored as given and
                 * is not checked against the enclosing ReservedLimosineBean's Id.
                 */
                public static class LimosineDriversBean {

                    private String Id;
                    private String LimosineId;
                    private String DriverId;
                    private String WorkingDriver;
                    private String DriverName;
                    private String StartTime;
                    /**
                     * StartTime, ShiftDurationHours and EndTime are three separate strings.
                     * EndTime is not computed from the other two, so all three must be set
                     * together to stay consistent.
                     */
                    private String ShiftDurationHours;
                    private String EndTime;
                    /**
                     * Primitive boolean, so an unset overrun flag reads false.
                     */
                    private boolean IsOverrunToNextDay;
                    private String DateCreated;
                    private String DateModified;
                    private String RecordStatus;

                    public String getId() {
                        return Id;
                    }

                    public void setId(String Id) {
                        this.Id = Id;
                    }

                    public String getLimosineId() {
                        return LimosineId;
                    }

                    public void setLimosineId(String LimosineId) {
                        this.LimosineId = LimosineId;
                    }

                    public String getDriverId() {
                        return DriverId;
                    }

                    public void setDriverId(String DriverId) {
                        this.DriverId = DriverId;
                    }

                    public String getWorkingDriver() {
                        return WorkingDriver;
                    }

                    public void setWorkingDriver(String WorkingDriver) {
                        this.WorkingDriver = WorkingDriver;
                    }

                    public String getDriverName() {
                        return DriverName;
                    }

                    public void setDriverName(String DriverName) {
                        this.DriverName = DriverName;
                    }

                    public String getStartTime() {
                        return StartTime;
                    }

                    public void setStartTime(String StartTime) {
                        this.StartTime = StartTime;
                    }

                    public String getShiftDurationHours() {
                        return ShiftDurationHours;
                    }

                    public void setShiftDurationHours(String ShiftDurationHours) {
                        this.ShiftDurationHours = ShiftDurationHours;
                    }

                    public String getEndTime() {
                        return EndTime;
                    }

                    public void setEndTime(String EndTime) {
                        this.EndTime = EndTime;
                    }

                    /**
                     * Boolean accessor built from the is prefix plus the field name, which doubles
                     * the prefix. Under JavaBeans naming this pair exposes a property called
                     * isOverrunToNextDay rather than overrunToNextDay.
                     */
                    public boolean isIsOverrunToNextDay() {
                        return IsOverrunToNextDay;
                    }

                    public void setIsOverrunToNextDay(boolean IsOverrunToNextDay) {
                        this.IsOverrunToNextDay = IsOverrunToNextDay;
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

            /**
             * One money movement recorded against a gift. Its GiftCode is not checked against the
             * enclosing row's Code, and nothing here sums its Amount into the row's Amount or
             * AmountDue.
             */
            public static class TransactionsBean {

                private String Id;
                private String GiftCode;
                /**
                 * Date and DateCreated are separate strings with no rule linking them. Neither is
                 * parsed, so their format is whatever the setter received.
                 */
                private String Date;
                private String Description;
                private String Amount;
                /**
                 * Free text. Nothing here limits Type or Provider to a fixed set of values, so
                 * comparisons must match the exact strings received.
                 */
                private String Type;
                private String Provider;
                private String DateCreated;
                private String DateModified;
                /**
                 * Text here, whereas the LimosineListResponse classes hold RecordStatus as int.
                 */
                private String RecordStatus;

                public String getId() {
                    return Id;
                }

                public void setId(String Id) {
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

                public String getAmount() {
                    return Amount;
                }

                public void setAmount(String Amount) {
                    this.Amount = Amount;
                }

                public String getType() {
                    return Type;
                }

                public void setType(String Type) {
                    this.Type = Type;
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
}
