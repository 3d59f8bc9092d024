/*
 * Holds a paged list response as a tree of mutable beans. The outer object carries an int status,
 * a message and a ContentBean. The ContentBean carries paging counters and a list of RowsBean
 * entries, and each RowsBean carries scalar fields plus nested lists of driver, offline-period and
 * file beans. Data enters only through the setters and leaves through the getters, which store and
 * return the same references with no copying, validation or derived values, so every caller shares
 * the lists it passes in. Every class in the tree implements Serializable, so the whole tree can
 * go through Java serialization as long as each list and its elements are serializable too.
 */
package com.zalterel.passenger.model;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared here or in any nested class, so the JVM computes one from each
 * class's structure; adding, removing or retyping a field changes it and makes earlier serialized
 * instances fail to deserialize.
 */
public class NewLimosineListModel implements Serializable {

    /**
     * Status is an int here, while the other response models in this package hold Status as a
     * String; code comparing statuses must use the type of the model it reads. It reads 0 until
     * setStatus is called.
     */
    private int Status;
    private String Message;
    /**
     * Content stays null until setContent is called, so getContent().getRows() throws
     * NullPointerException on a model whose content was never set.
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
     * Paging counters and the row list sit side by side with no link between them, and every
     * counter defaults to 0.
     */
    public static class ContentBean implements Serializable {

        /**
         * Nothing derives one counter from another: a TotalRowsCount of 45 with a PageSize of 10
         * does not yield a PagesCount of 5 here; PagesCount keeps whatever setPagesCount stored, 0
         * by default.
         */
        private int TotalRowsCount;
        private int PageSize;
        private int PageNumber;
        private int PagesCount;
        /**
         * StartPage and EndPage are not checked against PageNumber or PagesCount, so a PageNumber
         * outside the StartPage to EndPage range is stored as given.
         */
        private int StartPage;
        private int EndPage;
        /**
         * Rows is null until set, and its size is not tied to PageSize; for serialization to
         * succeed, the list implementation and each RowsBean in it must be serializable.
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
         * Returns the stored list itself, so adding or removing entries through it changes this
         * model's content directly.
         */
        public List<RowsBean> getRows() {
            return Rows;
        }

        public void setRows(List<RowsBean> Rows) {
            this.Rows = Rows;
        }

        /**
         * One entry of the row list, mixing String, int and nested bean or list fields; every
         * String, bean and list field is null and every int is 0 until its setter runs.
         */
        public static class RowsBean implements Serializable {

            /**
             * The row Id is a String, matching the String LimosineId fields of the nested beans,
             * while those nested beans keep their own Id as an int.
             */
            private String Id;
            private String Description;
            private String Description_Arabic;
            private int NumberOfPassengers;
            /**
             * HourlyRate is held as text, so any arithmetic needs parsing first, and
             * Double.parseDouble throws NumberFormatException on text that is not a number and
             * NullPointerException when the field is still null.
             */
            private String HourlyRate;
            private int TotalWorkingHours;
            /**
             * FallbackCoordinates is a single String; nothing here splits it or checks its format.
             */
            private String FallbackCoordinates;
            /**
             * Type and PaymentMethod are raw ints with no enum or range check; an unset value
             * reads as 0, the same as a stored 0.
             */
            private int Type;
            private int PaymentMethod;
            private String CurrentDriver;
            /**
             * Working times are Strings with no parsing, so StartWorkingTime and EndWorkingTime
             * are not compared or ordered here.
             */
            private String StartWorkingTime;
            private String EndWorkingTime;
            /**
             * A single bean, separate from the LimosineOfflines list; setting one does not add to
             * or read from the other.
             */
            private LimosineCurrentOfflineBean LimosineCurrentOffline;
            private String LimoLogo;
            private String DateCreated;
            private String DateModified;
            private int RecordStatus;
            private List<LimosineDriversBean> LimosineDrivers;
            /**
             * Declared as List<?>, so elements come out as Object and nothing but null can be
             * added through this reference; callers must cast elements to whatever type was
             * stored.
             */
            private List<?> RatingsByPassengers;
            private List<LimosineOfflinesBean> LimosineOfflines;
            private List<LimosineFilesBean> LimosineFiles;
            /**
             * Like RatingsByPassengers, a wildcard list whose element type is not fixed here, so
             * serialization succeeds only if whatever elements were stored are serializable.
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

            public int getType() {
                return Type;
            }

            public void setType(int Type) {
                this.Type = Type;
            }

            public int getPaymentMethod() {
                return PaymentMethod;
            }

            public void setPaymentMethod(int PaymentMethod) {
                this.PaymentMethod = PaymentMethod;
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

            public LimosineCurrentOfflineBean getLimosineCurrentOffline() {
                return LimosineCurrentOffline;
            }

            public void setLimosineCurrentOffline(LimosineCurrentOfflineBean LimosineCurrentOffline) {
                this.LimosineCurrentOffline = LimosineCurrentOffline;
            }

            public String getLimoLogo() {
                return LimoLogo;
            }

            public void setLimoLogo(String LimoLogo) {
                this.LimoLogo = LimoLogo;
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

            /**
             * Hands back the wildcard list unchanged; callers must not assume any element type.
             */
            public List<?> getRatingsByPassengers() {
                return RatingsByPassengers;
            }

            public void setRatingsByPassengers(List<?> RatingsByPassengers) {
                this.RatingsByPassengers = RatingsByPassengers;
            }

            public List<LimosineOfflinesBean> getLimosineOfflines() {
                return LimosineOfflines;
            }

            public void setLimosineOfflines(List<LimosineOfflinesBean> LimosineOfflines) {
                this.LimosineOfflines = LimosineOfflines;
            }

            public List<LimosineFilesBean> getLimosineFiles() {
                return LimosineFiles;
            }

            public void setLimosineFiles(List<LimosineFilesBean> LimosineFiles) {
                this.LimosineFiles = LimosineFiles;
            }

            public List<?> getLimosineSchedule() {
                return LimosineSchedule;
            }

            public void setLimosineSchedule(List<?> LimosineSchedule) {
                this.LimosineSchedule = LimosineSchedule;
            }

            /**
             * Same field set as LimosineOfflinesBean but a distinct class, so an instance of one
             * cannot be assigned to or stored as the other without copying each field.
             */
            public static class LimosineCurrentOfflineBean implements Serializable {

                /**
                 * An int Id, unlike the String Id of RowsBean; it reads 0 until set.
                 */
                private int Id;
                private String LimosineId;
                private String StartDate;
                private String EndDate;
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

                public String getStartDate() {
                    return StartDate;
                }

                public void setStartDate(String StartDate) {
                    this.StartDate = StartDate;
                }

                public String getEndDate() {
                    return EndDate;
                }

                public void setEndDate(String EndDate) {
                    this.EndDate = EndDate;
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

            /**
             * Holds one driver assignment entry for a row; every time-related field is text and
             * none is computed from the others.
             */
            public static class LimosineDriversBean implements Serializable {

                private int Id;
                private String LimosineId;
                private String DriverId;
                private String WorkingDriver;
                private String DriverName;
                private String StartTime;
                /**
                 * ShiftDurationHours, StartTime, EndTime and IsOverrunToNextDay are set
                 * independently: setting StartTime and ShiftDurationHours leaves EndTime and
                 * IsOverrunToNextDay unchanged.
                 */
                private String ShiftDurationHours;
                private String EndTime;
                /**
                 * IsOverrunToNextDay is false until set, so an unset flag cannot be told apart
                 * from an explicit false.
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
                 * The accessor name repeats "Is" because JavaBean naming prefixes the field name
                 * IsOverrunToNextDay with "is"; renaming the field means renaming this accessor
                 * too.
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

            /**
             * Same fields and types as LimosineCurrentOfflineBean; entries of the LimosineOfflines
             * list use this class, not that one.
             */
            public static class LimosineOfflinesBean implements Serializable {

                private int Id;
                private String LimosineId;
                private String StartDate;
                private String EndDate;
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

                public String getStartDate() {
                    return StartDate;
                }

                public void setStartDate(String StartDate) {
                    this.StartDate = StartDate;
                }

                public String getEndDate() {
                    return EndDate;
                }

                public void setEndDate(String EndDate) {
                    this.EndDate = EndDate;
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

            /**
             * Describes one file entry of a row; all of its text fields are stored as given, with
             * no check that URL, Folder and Extension agree with one another.
             */
            public static class LimosineFilesBean implements Serializable {

                private String Id;
                private String Description;
                private String Folder;
                /**
                 * URL is a plain String; it is not parsed into a URI or checked for format.
                 */
                private String URL;
                private String Extension;
                private String ContentType;
                /**
                 * IsLogo is false until set, and nothing here keeps it in step with the row's
                 * LimoLogo field or limits how many files in a list carry it.
                 */
                private boolean IsLogo;
                private String LimosineId;
                private String DateCreated;
                private String DateModified;
                private int RecordStatus;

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

                public String getFolder() {
                    return Folder;
                }

                public void setFolder(String Folder) {
                    this.Folder = Folder;
                }

                public String getURL() {
                    return URL;
                }

                public void setURL(String URL) {
                    this.URL = URL;
                }

                public String getExtension() {
                    return Extension;
                }

                public void setExtension(String Extension) {
                    this.Extension = Extension;
                }

                public String getContentType() {
                    return ContentType;
                }

                public void setContentType(String ContentType) {
                    this.ContentType = ContentType;
                }

                /**
                 * The accessor follows JavaBean naming for the boolean field IsLogo, which yields
                 * the doubled "isIs" prefix.
                 */
                public boolean isIsLogo() {
                    return IsLogo;
                }

                public void setIsLogo(boolean IsLogo) {
                    this.IsLogo = IsLogo;
                }

                public String getLimosineId() {
                    return LimosineId;
                }

                public void setLimosineId(String LimosineId) {
                    this.LimosineId = LimosineId;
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
