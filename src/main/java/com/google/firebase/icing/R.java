package com.google.firebase.icing;

public final class R
{
    private R() {}
    
    public static final class attr
    {
        public final static int allowShortcuts = 2130968619;
        public final static int contentProviderUri = 2130968891;
        public final static int corpusId = 2130968907;
        public final static int corpusVersion = 2130968908;
        public final static int defaultIntentAction = 2130968934;
        public final static int defaultIntentActivity = 2130968935;
        public final static int defaultIntentData = 2130968936;
        public final static int documentMaxAgeSecs = 2130968958;
        public final static int featureType = 2130969036;
        public final static int indexPrefixes = 2130969128;
        public final static int inputEnabled = 2130969131;
        public final static int noIndex = 2130969339;
        public final static int paramName = 2130969384;
        public final static int paramValue = 2130969385;
        public final static int perAccountTemplate = 2130969395;
        public final static int schemaOrgProperty = 2130969447;
        public final static int schemaOrgType = 2130969448;
        public final static int searchEnabled = 2130969453;
        public final static int searchLabel = 2130969456;
        public final static int sectionContent = 2130969458;
        public final static int sectionFormat = 2130969459;
        public final static int sectionId = 2130969460;
        public final static int sectionType = 2130969461;
        public final static int sectionWeight = 2130969462;
        public final static int semanticallySearchable = 2130969470;
        public final static int settingsDescription = 2130969471;
        public final static int sourceClass = 2130969499;
        public final static int subsectionSeparator = 2130969526;
        public final static int toAddressesSection = 2130969637;
        public final static int trimmable = 2130969665;
        public final static int userInputSection = 2130969680;
        public final static int userInputTag = 2130969681;
        public final static int userInputValue = 2130969682;

        private attr() {}
    }

    public static final class id
    {
        public final static int contact = 2131296469;
        public final static int date = 2131296484;
        public final static int demote_common_words = 2131296506;
        public final static int demote_rfc822_hostnames = 2131296507;
        public final static int email = 2131296537;
        public final static int html = 2131296602;
        public final static int icon_uri = 2131296608;
        public final static int index_entity_types = 2131296896;
        public final static int instant_message = 2131296899;
        public final static int intent_action = 2131296900;
        public final static int intent_activity = 2131296901;
        public final static int intent_data = 2131296902;
        public final static int intent_data_id = 2131296903;
        public final static int intent_extra_data = 2131296904;
        public final static int large_icon_uri = 2131296925;
        public final static int match_global_nicknames = 2131296945;
        public final static int omnibox_title_section = 2131297011;
        public final static int omnibox_url_section = 2131297012;
        public final static int plain = 2131297052;
        public final static int rfc822 = 2131297078;
        public final static int text1 = 2131297179;
        public final static int text2 = 2131297180;
        public final static int thing_proto = 2131297198;
        public final static int url = 2131297248;

        private id() {}
    }

    public static final class styleable
    {
        public final static int[] AppDataSearch = {};
        public final static int[] Corpus = {2130968891, 2130968907, 2130968908, 2130968958, 2130969395, 2130969448, 2130969470, 2130969665};
        public final static int Corpus_contentProviderUri = 0;
        public final static int Corpus_corpusId = 1;
        public final static int Corpus_corpusVersion = 2;
        public final static int Corpus_documentMaxAgeSecs = 3;
        public final static int Corpus_perAccountTemplate = 4;
        public final static int Corpus_schemaOrgType = 5;
        public final static int Corpus_semanticallySearchable = 6;
        public final static int Corpus_trimmable = 7;
        public final static int[] FeatureParam = {2130969384, 2130969385};
        public final static int FeatureParam_paramName = 0;
        public final static int FeatureParam_paramValue = 1;
        public final static int[] GlobalSearch = {2130968934, 2130968935, 2130968936, 2130969453, 2130969456, 2130969471};
        public final static int[] GlobalSearchCorpus = {2130968619};
        public final static int GlobalSearchCorpus_allowShortcuts = 0;
        public final static int GlobalSearchSection_sectionContent = 0;
        public final static int GlobalSearchSection_sectionType = 1;
        public final static int[] GlobalSearchSection = {2130969458, 2130969461};
        public final static int GlobalSearch_defaultIntentAction = 0;
        public final static int GlobalSearch_defaultIntentActivity = 1;
        public final static int GlobalSearch_defaultIntentData = 2;
        public final static int GlobalSearch_searchEnabled = 3;
        public final static int GlobalSearch_searchLabel = 4;
        public final static int GlobalSearch_settingsDescription = 5;
        public final static int[] IMECorpus = {2130969131, 2130969499, 2130969637, 2130969680, 2130969681, 2130969682};
        public final static int IMECorpus_inputEnabled = 0;
        public final static int IMECorpus_sourceClass = 1;
        public final static int IMECorpus_toAddressesSection = 2;
        public final static int IMECorpus_userInputSection = 3;
        public final static int IMECorpus_userInputTag = 4;
        public final static int IMECorpus_userInputValue = 5;
        public final static int[] Section = {2130969128, 2130969339, 2130969447, 2130969459, 2130969460, 2130969462, 2130969526};
        public final static int Section_indexPrefixes = 0;
        public final static int Section_noIndex = 1;
        public final static int Section_schemaOrgProperty = 2;
        public final static int Section_sectionFormat = 3;
        public final static int Section_sectionId = 4;
        public final static int Section_sectionWeight = 5;
        public final static int Section_subsectionSeparator = 6;
        public final static int[] SectionFeature = {2130969036};
        public final static int SectionFeature_featureType = 0;

        private styleable() {}
    }
}
