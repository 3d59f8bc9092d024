/*
 * Holds a paged list of vehicle records as plain mutable objects. The outer object carries a
 * status, a message and one ContentBean, whose paging values are ints and whose Rows list holds
 * RowsBean entries, each with a list of LimosineDriversBean. Getters return stored values and
 * setters overwrite them, with no checks or derived values. Nested parts stay null, and numeric
 * ones 0, until set.
 */
package com.zalterel.passenger.model;

import java.util.List;

public class LimosineListResponse {

    /**
     * Text here, while GiftListResponse keeps its outer Status as int, so code comparing the two
     * responses' status values must convert one of them.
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

    /**
     * Every paging value in this block is a primitive int, so an unset value reads 0 rather than
     * null. A PageNumber of 0 may therefore mean either never set or set to 0.
     */
    public static class ContentBean {

        private int TotalRowsCount;
        private int PageSize;
        private int PageNumber;
        /**
         * Stored, not computed. With TotalRowsCount 45 and PageSize 10, this field still holds
         * whatever setPagesCount received, not 5, and StartPage and EndPage are likewise kept as
         * given.
         */
        private int PagesCount;
        private int StartPage;
        private int EndPage;
        /**
         * Null until setRows. The setter keeps the caller's list reference and getRows returns it,
         * so changes through either side are shared.
         */
        private List<RowsBean> Rows;

        public int getTotalRowsCount() {
            return TotalRowsCount;
        }

        public void setTotalRowsCount(int TotalRowsCount) {
            // Accepts any int, including negatives, and nothing checks it against the size of
            // Rows.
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
            // Any int is stored as given, with no bound against StartPage, EndPage or PagesCount.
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

        public List<RowsBean> getRows() {
            return Rows;
        }

        public void setRows(List<RowsBean> Rows) {
            this.Rows = Rows;
        }

        /**
         * One vehicle record. It mirrors GiftListResponse's ReservedLimosineBean but types
         * NumberOfPassengers, TotalWorkingHours and RecordStatus as int and has no LimoLogo field.
         */
        public static class RowsBean {

            private String Id;
            private String Description;
            /**
             * Description and Description_Arabic are independent strings, so setting one leaves
             * the other unchanged. The underscore also carries into both accessor names.
             */
            private String Description_Arabic;
            private int NumberOfPassengers;
            /**
             * HourlyRate stays text while the counts beside it are int, so pricing arithmetic
             * needs the caller to parse it. Nothing here checks that it is numeric.
             */
            private String HourlyRate;
            private int TotalWorkingHours;
            private String FallbackCoordinates;
            /**
             * CurrentDriver is a plain string and is not checked against the DriverId values in
             * LimosineDrivers.
             */
            private String CurrentDriver;
            private String StartWorkingTime;
            private String EndWorkingTime;
            private String DateCreated;
            private String DateModified;
            /**
             * Primitive int, so an unset record status reads 0.
             */
            private int RecordStatus;
            /**
             * Driver list for this vehicle, null until set and shared by reference with whoever
             * passed it to setLimosineDrivers.
             */
            private List<LimosineDriversBean> LimosineDrivers;
            /**
             * Unbounded wildcard lists: elements read back as Object, and only null can be added
             * through the getter's type, while the setters accept a list of any element type.
             */
            private List<?> RatingsByPassengers;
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

            public String getHourlyRate() {
                return HourlyRate;
            }

            public void setHourlyRate(String HourlyRate) {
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

            /**
             * One driver shift for the enclosing vehicle. Unlike the same class in
             * GiftListResponse, its Id is an int while LimosineId and DriverId stay strings.
             * LimosineId is not checked against the enclosing row's Id.
             */
            public static class LimosineDriversBean {

                private int Id;
                private String LimosineId;
                private String DriverId;
                private String WorkingDriver;
                private String DriverName;
                private String StartTime;
                /**
                 * StartTime, ShiftDurationHours and EndTime are stored separately, and EndTime is
                 * never computed from the other two.
                 */
                private String ShiftDurationHours;
                private String EndTime;
                /**
                 * Primitive boolean, so an unset overrun flag reads false.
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
                 * The is prefix is added to a field name that already starts with Is, so JavaBeans
                 * introspection sees a property named isOverrunToNextDay. Renaming either accessor
                 * changes that property name.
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

                /**
                 * Int record status, unlike the String RecordStatus of the driver class in
                 * GiftListResponse.
                 */
                public void setRecordStatus(int RecordStatus) {
                    this.RecordStatus = RecordStatus;
                }
            }
        }
    }
}
