package org.solnerix.iw.app.util.rendering;

import org.solnerix.pml.context.DataObject;
import org.solnerix.pml.v2.pmlj.IWNodeSet;
import org.solnerix.pml.v2.pmlj.IWQuery;
import org.solnerix.pml.v2.pmlp.IWInformation;
import org.solnerix.pml.v2.pmlp.IWLanguage;
import org.solnerix.pml.v2.util.PMLObjectManager;

/**
 * Helpers of the sentence renderers: which sentences are KIF, and clean-up of rendered text.
 */
public class RenderingUtils {

    /** True when the conclusion's language is KIF; false for a null node set. */
    public static boolean isLanguageKIF(IWNodeSet nodeSet) {
        return nodeSet != null && isKIF(nodeSet.getLanguage());
    }

    /** True when the language of the query's content is KIF; false for a null query. */
    public static boolean isLanguageKIF(IWQuery query) {
        return isKIF(getLanguage(query));
    }

    /** The language of the query's content (pmlj:hasContent, then pmlp:hasLanguage); null if none. */
    static IWLanguage getLanguage(IWQuery query) {
        IWInformation content = getInformation(query, "hasContent");
        return content == null ? null
                : (IWLanguage) PMLObjectManager.resolve(content.getPropertyByLocalName("hasLanguage"), IWLanguage.class);
    }

    /** The Information a property of the object holds (hasConclusion, hasContent); null if none. */
    static IWInformation getInformation(DataObject o, String property) {
        return o == null ? null
                : (IWInformation) PMLObjectManager.resolve(o.getPropertyByLocalName(property), IWInformation.class);
    }

    /** A language is KIF when its name or the local name of its URI says so (KIF, SUO-KIF, ...). */
    private static boolean isKIF(IWLanguage language) {
        if (language == null) {
            return false;
        }
        String name = language.getHasName();
        String objectName = language.getObjectName();
        return (name != null && name.toUpperCase().indexOf("KIF") > -1)
                || (objectName != null && objectName.toUpperCase().indexOf("KIF") > -1);
    }

    /**
     * Drops the namespace prefix of every name: "|http://x.org/a#|::type" and "a::type" become
     * "type". The local name keeps its bars. A null text stays null.
     */
    public static String StripNamespace(String text) {
        return text == null ? null : text.replaceAll("(\\|[^|]*\\||[^\\s()\"|]+)::", "");
    }

    /** Removes every <font ...> and </font> tag, for example to make a page title. */
    public static String removeFontTags(String html) {
        return html == null ? null : html.replaceAll("(?i)</?font(\\s[^>]*)?>", "");
    }
}
