/*
 * Collects the database file name, the version, and the table and column name strings in one
 * interface. Its fields are implicitly public, static and final. A class that implements it, as
 * SyncHelper does, can therefore use them without qualification.
 */
package com.belbelio.edu.american.conversation.database;

public interface KEYConstants {

    /**
     * Changing any value here changes the string that every user of that constant passes. The new
     * value must still match the name it stands for in the database.
     */
    String DATABASE_NAME = "les.db";
    /**
     * This is a compile-time constant, so classes that use it hold a copy of the value and must be
     * recompiled to pick up a change.
     */
    int DATABASE_VERSION = 2;

    String KEY_TOPIC_ID = "TopicId";
    String KEY_NAME = "name";
    String KEY_DESC = "desc";

    String KEY_TABLE_TOPIC = "Topics";

    String KEY_TABLE_IDIOMS = "Idioms";
    String KEY_TABLE_TOPIC_IDIOMS = "TopicIdioms";
    String KEY_TABLE_TOPIC_PHRASES = "TopicPhrases";
    String KEY_MEANING = "meaning";
    String KEY_ID = "id";
    String KEY_EXAMPLE = "example";

    String KEY_FAVORITE = "favorite";
    String KEY_BASEFORM = "baseform";
    String KEY_PASTPART = "pastpart";
    String KEY_PASTSIMPLE = "pastsimple";
    String KEY_TABLE_IVERB = "IVerbsFull";
    String KEY_OPENED = "opened";
    String KEY_PHRASE = "phrase";
    String KEY_TABLE_PHRASALVERB = "PhrasalVerb";

    String KEY_EXPLANINATION = "explaination";
    String KEY_TABLE_TENSES = "Tenses";

    String KEY_SENTENCE = "sentence";
    String KEY_VIDEO = "video";
    String KEY_CHECKED = "checked";
    String KEY_PERSON3D = "person3rd";

    // Lessons
    String KEY_TABLE_LESSON = "lessons";
    String KEY_TITLE = "title";
    String KEY_CONTENT = "content";
    String KEY_AUDIO = "audio";
    String KEY_IMAGE = "image";
    String KEY_CATEGORY = "category";
    String KEY_RELEASED = "released";

    String KEY_TABLE_OWNWORD = "ownword";
    String KEY_WORD = "word";

    // Pronun
    String KEY_TABLE_PRONUN = "pronun";
    String KEY_TABLE_PRONUN_DETAIL = "pronun_detail";
    String KEY_CATID = "catID";
    /**
     * These values are upper case while most others are lower case. Each must be kept exactly as
     * written.
     */
    String KEY_QUESTION = "QUESTION";
    String KEY_CORRECT = "CORRECT";
    String KEY_QNUMBER = "NUMBER";
    String KEY_EXTRAS = "EXTRAS";
    String KEY_EXTRAS_POS = "EXTRAS_POS";
    String KEY_ANSWERS = "ANSWERS";

    // words
    String KEY_TABLE_MOST_CATEGORIES = "MostCategories";
    String KEY_TABLE_MOST_PHRASES = "MostPhrases";

    String KEY_TABLE_MOST_WORDS = "MostWords";

    String KEY_TABLE_PROVERB = "Proverbs";

    String KEY_TABLE_SLANG = "Slangs";

    String KEY_TABLE_SAT = "Sat";

    String KEY_TABLE_GRE = "gre";
    String KEY_TABLE_GMAT = "gmat";

    String KEY_TABLE_GRAMUSE = "gramuse";
    String KEY_TABLE_GRAMMARs = "grammars";
    String KEY_TABLE_INDEX = "TABLE_INDEX";

    // vocabularies
    String KEY_TABLE_VOCABs = "vocabs";
    String KEY_DEFINITION = "definition";
    String KEY_GERUND = "gerund";
}
