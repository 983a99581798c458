/*
 * Holds the names of the request parameters the services read and the error strings they send
 * back. Each error is an XML fragment made of an RC element with a two-digit code, a newline and
 * an errormsg element. Codes 01 to 14 report a missing mandatory parameter, 21 to 26 a URI that
 * could not be read, and 50 to 53 an invalid value or combination. The two messages that embed a
 * value are built by static methods instead of being constants.
 */
package org.solnerix.iw.app.util;

public class Params
{
    // CGI params
    public static final String AP = "ap"; // AP Decomposition or macro lookup

    public static final String IE = "ie"; // inference engine

    /**
     * A knowledge source that cannot be read is reported per URI through READING_KS, code 22.
     */
    public static final String KSLIST = "kslist"; // list of knowledge source
                                                    // uris

    public static final String NS = "ns"; // node set

    public static final String NSANT = "nsant"; // node set antecedents

    public static final String NSCONT = "nscont"; // node set conclusion

    public static final String LG = "lg"; // language

    public static final String NSDIS = "nsdis"; // node set proof command

    public static final String NSLIST = "nslist"; // list of node sets

    /**
     * Cannot be combined with qy; that pair is reported with code 53 through BOTH_QY_NSROOT.
     */
    public static final String NSROOT = "nsroot"; // node set for Web service

    public static final String QT = "qt"; // question

    public static final String QTCONT = "qtcont"; // question content

    public static final String QY = "qy"; // query

    public static final String QYCONT = "qycont"; // query content

    public static final String QYLIST = "qylist"; // list of queries

    public static final String RL = "rl"; // inference rule

    /**
     * Paired element by element with vrlist; differing counts are reported with code 52 through
     * INVALID_BINDING.
     */
    public static final String TRLIST = "trlist"; // list of terms

    /**
     * A missing value gives code 10, a malformed one 50, and one with no IWBase entry 51.
     */
    public static final String URL = "url"; // url in general

    public static final String VRLIST = "vrlist"; // list of variables

    public static final String PNLIST = "pnlist"; // list of proof node uris

    public static final String INDEX = "index"; // term index for proof node

    public static final String FA = "fa"; // file appender for file names

    public static final String VERBOSE = "verbose"; // print server responses
                                                    // in xml

    // error codes and messages
    public static final String NO_IE = "<RC>01</RC>\n<errormsg>ie parameter [inference engine URI] is mandatory</errormsg>";

    public static final String NO_NS = "<RC>02</RC>\n<errormsg>ns parameter [node set URI] is mandatory</errormsg>";

    public static final String NO_NSCONT = "<RC>03</RC>\n<errormsg>nscont parameter [node set conclusion] is mandatory</errormsg>";

    public static final String NO_NSLIST = "<RC>04</RC>\n<errormsg>nslist parameter [list of node set URIs] is mandatory</errormsg>";

    public static final String NO_QT = "<RC>05</RC>\n<errormsg>qt parameter [question URI] is mandatory</errormsg>";

    public static final String NO_QTCONT = "<RC>06</RC>\n<errormsg>qtcont parameter [question content] is mandatory</errormsg>";

    public static final String NO_QY = "<RC>07</RC>\n<errormsg>qy parameter [query URI] is mandatory</errormsg>";

    public static final String NO_QYCONT = "<RC>08</RC>\n<errormsg>qycont parameter [query content] is mandatory</errormsg>";

    public static final String NO_QYLIST = "<RC>09</RC>\n<errormsg>qylist parameter [list of query URIs] is mandatory</errormsg>";

    public static final String NO_URL = "<RC>10</RC>\n<errormsg>url parameter is mandatory</errormsg>";

    public static final String NO_LG = "<RC>11</RC>\n<errormsg>lg parameter [language URI] is mandatory</errormsg>";

    public static final String NO_INDEX = "<RC>12</RC>\n<errormsg>index parameter is mandatory</errormsg>";

    public static final String NO_TRLIST = "<RC>13</RC>\n<errormsg>trlist parameter is mandatory</errormsg>";

    public static final String NO_VRLIST = "<RC>14</RC>\n<errormsg>vrlist parameter is mandatory</errormsg>";

    public static final String READING_IE = "<RC>21</RC>\n<errormsg>Service could not read the URI provided for the inference engine</errormsg>";

    /**
     * Builds code 22 with ksuri inserted as given, so a null argument appears as the text null.
     */
    public static String READING_KS(String ksuri)
    {
        return "<RC>22</RC>\n<errormsg>Either " + ksuri
                + " is not a URI for a ontology or it is not registered in the IWBase</errormsg>";
    }

    public static final String READING_NS = "<RC>23</RC>\n<errormsg>Service could not read the URI(s) provided for the node set(s)</errormsg>";

    public static final String READING_QT = "<RC>24</RC>\n<errormsg>Service could not read the URI provided for the question</errormsg>";

    public static final String READING_QY = "<RC>25</RC>\n<errormsg>Service could not read the URI(s) provided for the query(ies)</errormsg>";

    public static final String READING_RL = "<RC>26</RC>\n<errormsg>Service could not read the URI provided for the inference rule</errormsg>";

    public static final String INVALID_URL = "<RC>50</RC>\n<errormsg>url parameter is invalid</errormsg>";

    public static final String INVALID_BINDING = "<RC>52</RC>\n<errormsg>trlist and vrlist have different number of elements</errormsg>";

    public static final String BOTH_QY_NSROOT = "<RC>53</RC>\n<errormsg>qy and nsroot cannot be used at the same time</errormsg>";

    /**
     * Builds code 51 with url inserted as given; its number lies between the constants 50 and 52.
     */
    public static String UNREGISTERED_URL(String url)
    {
        return "<RC>51</RC>\n<errormsg>No IWBase entry is registered with the URL "
                + url + "</errormsg>";
    }

}
