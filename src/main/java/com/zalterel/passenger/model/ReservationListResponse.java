/*
 * Holds a paged list of reservations as plain mutable data: an outer status and message wrap a
 * ContentBean, which carries paging counters and a list of RowsBean reservations, each of which
 * nests an optional ReservedLimosineBean with its LimosineDriversBean entries and a list of
 * TransactionsBean entries. No method computes, checks or converts anything; every getter returns
 * the field as stored and every setter overwrites it, so all consistency between fields depends on
 * whoever fills the object. Reading goes top-down, getContent then getRows then each row's nested
 * getters, and any level left unset reads as null, so each step needs a null check.
 */
package com.zalterel.passenger.model;

import java.util.List;

public class ReservationListResponse {
    /**
     * Status is an int here, so an unset response reads 0; ReserveResponseModel and
     * UpdateGiftResponse hold their top-level Status as a String, so values cannot be compared
     * across those classes without conversion.
     */
    private int Status;
    private String Message;
    /**
     * Stays null until setContent is called; a caller reaching the rows through
     * getContent().getRows() gets a NullPointerException when it was never set.
     */
    private ContentBean Content;

    public int getStatus() {
        return Status;
    }

    public void setStatus(int Status) {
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
     * Static nested class, so an instance can be created as new
     * ReservationListResponse.ContentBean() without a response object; the paging counters are
     * independent ints that no code here relates to each other or to the size of Rows.
     */
    public static class ContentBean {
        /**
         * All six paging ints default to 0, so a ContentBean whose counters were never set reports
         * zero total rows and zero pages even if Rows holds entries.
         */
        private int TotalRowsCount;
        private int PageSize;
        private int PageNumber;
        private int PagesCount;
        private int StartPage;
        private int EndPage;
        /**
         * Null until setRows is called, which is different from an empty list; loops over
         * getRows() must handle both cases.
         */
        private List<RowsBean> Rows;

        public int getTotalRowsCount() {
            return TotalRowsCount;
        }

        public void setTotalRowsCount(int TotalRowsCount) {
            this.TotalRowsCount = TotalRowsCount;
        }

        public int getPageSize() {
            return PageSize;
        }

        public void setPageSize(int PageSize) {
            this.PageSize = PageSize;
        }

        public int getPageNumber() {
            return PageNumber;
        }

        public void setPageNumber(int PageNumber) {
            this.PageNumber = PageNumber;
        }

        public int getPagesCount() {
            return PagesCount;
        }

        public void setPagesCount(int PagesCount) {
            this.PagesCount = PagesCount;
        }

        public int getStartPage() {
            return StartPage;
        }

        public void setStartPage(int StartPage) {
            this.StartPage = StartPage;
        }

        public int getEndPage() {
            return EndPage;
        }

        public void setEndPage(int EndPage) {
            this.EndPage = EndPage;
        }

        /**
         * Returns the stored list itself, not a copy, so adding or removing through the returned
         * list changes this ContentBean.
         */
        public List<RowsBean> getRows() {
            return Rows;
        }

        /**
         * Keeps the caller's list reference, so later changes the caller makes to that list show
         * up here.
         */
        public void setRows(List<RowsBean> Rows) {
            this.Rows = Rows;
        }

        /**
         * One reservation. Identifiers, dates, coordinates, durations and money amounts are all
         * Strings with no parsing here, so arithmetic or date comparisons need conversion by the
         * caller and no format is enforced; only Status and RecordStatus are ints.
         */
        public static class RowsBean {
            /**
             * Id is a String here, while both TransactionsBean and LimosineDriversBean use int
             * Ids, so the identifier kinds are not interchangeable.
             */
            private String Id;
            private String ReferenceNumber;
            private String Name;
            private String PromotionCode;
            private String ReservationPromotion;
            /**
             * This field alone among its neighbours starts lowercase; its accessors are still
             * getPassengerCompensation and setPassengerCompensation, so code should go through
             * them rather than assume the field name from the capitalised pattern.
             */
            private String passengerCompensation;
            private String PassengerId;
            private String ReservingPassenger;
            private String GiftCode;
            /**
             * gift is lowercase and separate from GiftCode; the two are stored independently and
             * nothing here keeps them in step.
             */
            private String gift;
            /**
             * StartDate, EndDate and their Actual counterparts are separate Strings; the class
             * never fills an Actual value from its planned value, so an unset Actual field stays
             * null rather than falling back.
             */
            private String StartDate;
            private String ActualStartDate;
            private String OriginCoordinates;
            private String OriginAddress;
            private String DestinationCoordinates;
            private String DestinationAddress;
            /**
             * DurationDays, Duration and the Actual variants are Strings, so a value such as "2"
             * must be parsed before adding or comparing; compared as text, "10" sorts before "9".
             */
            private String DurationDays;
            private String ActualDurationDays;
            private String Duration;
            private String ActualDuration;
            private String EndDate;
            private String ActualEndDate;
            /**
             * LimosineId and ReservedLimosine are set independently; nothing here checks that
             * LimosineId equals getReservedLimosine().getId().
             */
            private String LimosineId;
            /**
             * Null unless setReservedLimosine is called, so reading a row's drivers needs a null
             * check at this level before calling getLimosineDrivers.
             */
            private ReservedLimosineBean ReservedLimosine;
            /**
             * Status and StatusLabel are stored separately with no mapping between them in this
             * class, so changing one does not update the other.
             */
            private int Status;
            private String StatusLabel;
            /**
             * Amount, AmountAfterDiscount and TotalAmount are independent Strings; no method here
             * derives AmountAfterDiscount or TotalAmount from Amount, so they can disagree if
             * filled inconsistently.
             */
            private String Amount;
            private String AmountAfterDiscount;
            private String TotalAmount;
            /**
             * DateCreated and DateModified are plain Strings set by the caller; no setter here
             * touches DateModified when other fields change.
             */
            private String DateCreated;
            private String DateModified;
            /**
             * RecordStatus, like every other int field in these classes, reads 0 when never set,
             * so a 0 cannot be told apart from an absent value.
             */
            private int RecordStatus;
            /**
             * Null until setTransactions is called; the getter returns this same list, so changes
             * made through it affect the row.
             */
            private List<TransactionsBean> Transactions;

            public String getId() {
                return Id;
            }

            public void setId(String Id) {
                this.Id = Id;
            }

            public String getReferenceNumber() {
                return ReferenceNumber;
            }

            public void setReferenceNumber(String ReferenceNumber) {
                this.ReferenceNumber = ReferenceNumber;
            }

            public String getName() {
                return Name;
            }

            public void setName(String Name) {
                this.Name = Name;
            }

            public String getPromotionCode() {
                return PromotionCode;
            }

            public void setPromotionCode(String PromotionCode) {
                this.PromotionCode = PromotionCode;
            }

            public String getReservationPromotion() {
                return ReservationPromotion;
            }

            public void setReservationPromotion(String ReservationPromotion) {
                this.ReservationPromotion = ReservationPromotion;
            }

            public String getPassengerCompensation() {
                return passengerCompensation;
            }

            public void setPassengerCompensation(String passengerCompensation) {
                this.passengerCompensation = passengerCompensation;
            }

            public String getPassengerId() {
                return PassengerId;
            }

            public void setPassengerId(String PassengerId) {
                this.PassengerId = PassengerId;
            }

            public String getReservingPassenger() {
                return ReservingPassenger;
            }

            public void setReservingPassenger(String ReservingPassenger) {
                this.ReservingPassenger = ReservingPassenger;
            }

            public String getGiftCode() {
                return GiftCode;
            }

            public void setGiftCode(String GiftCode) {
                this.GiftCode = GiftCode;
            }

            public String getGift() {
                return gift;
            }

            public void setGift(String gift) {
                this.gift = gift;
            }

            public String getStartDate() {
                return StartDate;
            }

            public void setStartDate(String StartDate) {
                this.StartDate = StartDate;
            }

            public String getActualStartDate() {
                return ActualStartDate;
            }

            public void setActualStartDate(String ActualStartDate) {
                this.ActualStartDate = ActualStartDate;
            }

            public String getOriginCoordinates() {
                return OriginCoordinates;
            }

            public void setOriginCoordinates(String OriginCoordinates) {
                this.OriginCoordinates = OriginCoordinates;
            }

            public String getOriginAddress() {
                return OriginAddress;
            }

            public void setOriginAddress(String OriginAddress) {
                this.OriginAddress = OriginAddress;
            }

            public String getDestinationCoordinates() {
                return DestinationCoordinates;
            }

            public void setDestinationCoordinates(String DestinationCoordinates) {
                this.DestinationCoordinates = DestinationCoordinates;
            }

            public String getDestinationAddress() {
                return DestinationAddress;
            }

            public void setDestinationAddress(String DestinationAddress) {
                this.DestinationAddress = DestinationAddress;
            }

            public String getDurationDays() {
                return DurationDays;
            }

            public void setDurationDays(String DurationDays) {
                this.DurationDays = DurationDays;
            }

            public String getActualDurationDays() {
                return ActualDurationDays;
            }

            public void setActualDurationDays(String ActualDurationDays) {
                this.ActualDurationDays = ActualDurationDays;
            }

            public String getDuration() {
                return Duration;
            }

            public void setDuration(String Duration) {
                this.Duration = Duration;
            }

            public String getActualDuration() {
                return ActualDuration;
            }

            /**
             * The parameter differs from the field only by case, which Java treats as a different
             * name, so the bare assignment reaches the field; renaming the parameter to
             * ActualDuration would make it assign to itself and leave the field unchanged.
             */
            public void setActualDuration(String actualDuration) {
                ActualDuration = actualDuration;
            }

            public String getEndDate() {
                return EndDate;
            }

            public void setEndDate(String EndDate) {
                this.EndDate = EndDate;
            }

            public String getActualEndDate() {
                return ActualEndDate;
            }

            public void setActualEndDate(String ActualEndDate) {
                this.ActualEndDate = ActualEndDate;
            }

            public String getLimosineId() {
                return LimosineId;
            }

            public void setLimosineId(String LimosineId) {
                this.LimosineId = LimosineId;
            }

            public ReservedLimosineBean getReservedLimosine() {
                return ReservedLimosine;
            }

            public void setReservedLimosine(ReservedLimosineBean ReservedLimosine) {
                this.ReservedLimosine = ReservedLimosine;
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

            public String getAmount() {
                return Amount;
            }

            public void setAmount(String Amount) {
                this.Amount = Amount;
            }

            public String getAmountAfterDiscount() {
                return AmountAfterDiscount;
            }

            public void setAmountAfterDiscount(String AmountAfterDiscount) {
                this.AmountAfterDiscount = AmountAfterDiscount;
            }

            public String getTotalAmount() {
                return TotalAmount;
            }

            public void setTotalAmount(String TotalAmount) {
                this.TotalAmount = TotalAmount;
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
             * Vehicle details embedded in a reservation row; its Id is a String while the Id of
             * each LimosineDriversBean below is an int.
             */
            public static class ReservedLimosineBean {
                private String Id;
                private String Description;
                /**
                 * Description_Arabic is a second text field beside Description; the class returns
                 * whichever one is asked for and never falls back from one to the other.
                 */
                private String Description_Arabic;
                private int NumberOfPassengers;
                /**
                 * HourlyRate and TotalWorkingHours are ints, so they hold whole numbers only; a
                 * fractional value such as 12.5 cannot be stored here.
                 */
                private int HourlyRate;
                private int TotalWorkingHours;
                /**
                 * Coordinates are a String with no format enforced, as with OriginCoordinates and
                 * DestinationCoordinates in RowsBean.
                 */
                private String FallbackCoordinates;
                /**
                 * CurrentDriver is a String of its own and is not derived from LimosineDrivers, so
                 * the two can differ.
                 */
                private String CurrentDriver;
                /**
                 * Working times are Strings; comparing them as text orders them correctly only if
                 * every value shares one fixed-width format.
                 */
                private String StartWorkingTime;
                private String EndWorkingTime;
                private String DateCreated;
                private String DateModified;
                private int RecordStatus;
                private String LimoLogo;
                /**
                 * Null until setLimosineDrivers is called; the list is stored and returned by
                 * reference, not copied.
                 */
                private List<LimosineDriversBean> LimosineDrivers;
                /**
                 * The wildcard type means elements can only be read as Object and nothing but null
                 * can be added through this reference, so typed access needs a cast by the caller.
                 */
                private List<?> RatingsByPassengers;
                /**
                 * Same wildcard typing as RatingsByPassengers, so reading entries needs a cast.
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

                public int getNumberOfPassengers() {
                    return NumberOfPassengers;
                }

                public void setNumberOfPassengers(int NumberOfPassengers) {
                    this.NumberOfPassengers = NumberOfPassengers;
                }

                public int getHourlyRate() {
                    return HourlyRate;
                }

                public void setHourlyRate(int HourlyRate) {
                    this.HourlyRate = HourlyRate;
                }

                public int getTotalWorkingHours() {
                    return TotalWorkingHours;
                }

                public void setTotalWorkingHours(int TotalWorkingHours) {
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

                public int getRecordStatus() {
                    return RecordStatus;
                }

                public void setRecordStatus(int RecordStatus) {
                    this.RecordStatus = RecordStatus;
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
                    this.RatingsByPassengers = RatingsByPassengers;
                }

                public List<?> getLimosineSchedule() {
                    return LimosineSchedule;
                }

                public void setLimosineSchedule(List<?> LimosineSchedule) {
                    this.LimosineSchedule = LimosineSchedule;
                }

                public String getLimoLogo() {
                    return LimoLogo;
                }

                public void setLimoLogo(String LimoLogo) {
                    this.LimoLogo = LimoLogo;
                }

                /**
                 * Static nested, so it can be instantiated without a vehicle or reservation
                 * instance; its LimosineId is a field of its own and is not tied to the Id of the
                 * ReservedLimosineBean whose list holds it.
                 */
                public static class LimosineDriversBean {
                    private int Id;
                    private String LimosineId;
                    private String DriverId;
                    private String WorkingDriver;
                    private String DriverName;
                    /**
                     * StartTime, ShiftDurationHours and EndTime are separate Strings; EndTime is
                     * not computed from StartTime plus ShiftDurationHours, so the three can
                     * disagree.
                     */
                    private String StartTime;
                    private String ShiftDurationHours;
                    private String EndTime;
                    /**
                     * Defaults to false when never set.
                     */
                    private boolean IsOverrunToNextDay;
                    private String DateCreated;
                    private String DateModified;
                    private int RecordStatus;

                    public int getId() {
                        return Id;
                    }

                    public void setId(int Id) {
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
                     * The is prefix sits in front of a field that already starts with Is, giving
                     * isIsOverrunToNextDay; callers must use this exact name.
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

                    public int getRecordStatus() {
                        return RecordStatus;
                    }

                    public void setRecordStatus(int RecordStatus) {
                        this.RecordStatus = RecordStatus;
                    }
                }
            }

            /**
             * One money movement on a reservation. Amount is a String here, unlike the double
             * Amount in ReserveResponseModel's PaymentInformationBean and in UpdateGiftResponse's
             * TransactionsBean, and Type and Provider are ints, unlike the Strings in
             * PaymentInformationBean, so values cannot be copied between these classes without
             * conversion.
             */
            public static class TransactionsBean {
                private int Id;
                /**
                 * ReservationId is a String like RowsBean's Id, but nothing here checks that it
                 * matches the row whose list holds this transaction.
                 */
                private String ReservationId;
                private String Date;
                private String Description;
                private String Amount;
                /**
                 * Type and TypeLabel are stored separately with no mapping between them here;
                 * Provider is an int with no named values in this class.
                 */
                private int Type;
                private String TypeLabel;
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

                public String getReservationId() {
                    return ReservationId;
                }

                public void setReservationId(String ReservationId) {
                    this.ReservationId = ReservationId;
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
}
