package org.solnerix.iw.app.util.rendering;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.solnerix.iw.app.util.ProofUtils;
import org.solnerix.pml.v2.pmlj.IWInferenceStep;
import org.solnerix.pml.v2.pmlj.IWNodeSet;
import org.solnerix.pml.v2.pmlj.IWQuery;
import org.solnerix.pml.v2.pmlp.IWInformation;
import org.solnerix.pml.v2.pmlp.IWLanguage;
import org.solnerix.pml.v2.pmlp.IWPrettyNameMapping;
import org.solnerix.pml.v2.util.PMLObjectManager;

/**
 * Renders the conclusion of a node set, or the content of a query, as an HTML segment in one of
 * the formats "Raw", "KIF", "English", "English(Local Pretty)" and "English(Prop Pretty)". KIF
 * text goes through KIFRenderer; text in any other language is shown raw. The two Pretty formats
 * are English after each pretty-name mapping's replacee is replaced by its short pretty name:
 * "Local" takes the mappings of this sentence's Information, "Prop" also those of the antecedents
 * of the selected inference steps below it, as deep as the proof has been loaded.
 */
public class SentenceRenderer {

    private IWNodeSet nodeSet;
    private IWQuery query;
    private String format;

    public SentenceRenderer(IWNodeSet nodeSet, String format) {
        this.nodeSet = nodeSet;
        this.format = format;
    }

    public SentenceRenderer(IWQuery query, String format) {
        this.query = query;
        this.format = format;
    }

    public String render() {
        String raw = getRawString();
        boolean kif = (nodeSet != null) ? RenderingUtils.isLanguageKIF(nodeSet) : RenderingUtils.isLanguageKIF(query);
        if (!kif || raw == null) {
            return toHTML(raw);
        }
        if (format.equalsIgnoreCase("Raw") || format.equalsIgnoreCase("KIF")) {
            String sentence = format.equalsIgnoreCase("Raw") ? raw : flatSentence();
            return toHTML(KIFRenderer.renderStringToHTMLSegment(sentence, format));
        }
        String sentence = flatSentence();
        if (format.indexOf("Pretty") > -1) {
            List mappings = new ArrayList();
            collectMappings(nodeSet != null ? (Object) nodeSet : query, format.indexOf("Prop") > -1, mappings, new HashSet());
            for (int i = 0; i < mappings.size(); i++) {
                IWPrettyNameMapping m = (IWPrettyNameMapping) mappings.get(i);
                sentence = replaceName(sentence, m.getHasReplacee(), m.getHasShortPrettyName());
            }
        }
        return toHTML(KIFRenderer.renderStringToHTMLSegment(sentence, "English"));
    }

    /** The language of the conclusion or of the query's content; null if it has none. */
    public IWLanguage getLanguage() {
        return (nodeSet != null) ? nodeSet.getLanguage() : RenderingUtils.getLanguage(query);
    }

    /** The raw conclusion or query content, as written; null if there is none. */
    public String getRawString() {
        if (nodeSet != null) {
            return nodeSet.getConclusionRawString();
        }
        return (query != null) ? query.getContentRawString() : null;
    }

    /** The pretty string (pmlp:hasPrettyString) of the conclusion or query content; null if none. */
    public String getPrettyString() {
        IWInformation info = information(nodeSet != null ? (Object) nodeSet : query);
        return (info != null) ? info.getHasPrettyString() : null;
    }

    /** The node set's conclusion with the selected step's variable bindings put in. */
    private String flatSentence() {
        if (nodeSet == null || nodeSet.getSelectedInferenceStep() == null) {
            return getRawString();
        }
        return ProofUtils.flatSentence(nodeSet);
    }

    /**
     * Adds the pretty-name mappings of the object's Information to mappings, then, when propagate
     * is set, those of the antecedents of its selected step, down to the depth loaded.
     */
    private static void collectMappings(Object o, boolean propagate, List mappings, Set seen) {
        IWInformation info = information(o);
        if (info != null) {
            mappings.addAll(info.getHasPrettyNameMappingList());
        }
        if (!propagate || !(o instanceof IWNodeSet) || ((IWNodeSet) o).getDepth() < 2) {
            return;
        }
        IWInferenceStep step = ((IWNodeSet) o).getSelectedInferenceStep();
        List antecedents = (step != null) ? step.getAntecedents() : new ArrayList();
        for (int i = 0; i < antecedents.size(); i++) {
            if (seen.add(antecedents.get(i))) {
                IWNodeSet antecedent = PMLObjectManager.getNodeSet((String) antecedents.get(i), 1);
                if (antecedent != null) {
                    collectMappings(antecedent, true, mappings, seen);
                }
            }
        }
    }

    /** The conclusion of a node set, or the content of a query. */
    private static IWInformation information(Object o) {
        return (o instanceof IWNodeSet) ? RenderingUtils.getInformation((IWNodeSet) o, "hasConclusion")
                : RenderingUtils.getInformation((IWQuery) o, "hasContent");
    }

    /** Replaces each whole KIF token or form equal to name by the |bar-quoted| pretty name. */
    private static String replaceName(String sentence, String name, String pretty) {
        if (name == null || name.length() == 0 || pretty == null) {
            return sentence;
        }
        String by = "|" + pretty + "|";
        int k = sentence.indexOf(name);
        while (k > -1) {
            int end = k + name.length();
            if ((k == 0 || " \t\n(".indexOf(sentence.charAt(k - 1)) > -1)
                    && (end == sentence.length() || " \t\n)".indexOf(sentence.charAt(end)) > -1)) {
                sentence = sentence.substring(0, k) + by + sentence.substring(end);
                end = k + by.length();
            }
            k = sentence.indexOf(name, end);
        }
        return sentence;
    }

    /** Escapes text for HTML; line breaks become <br> and the indentation after them &nbsp;. */
    private static String toHTML(String text) {
        if (text == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        boolean lineStart = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\n') {
                sb.append("<br>");
                lineStart = true;
                continue;
            }
            if (c == ' ' && lineStart) {
                sb.append("&nbsp;");
                continue;
            }
            lineStart = false;
            if (c == '&') {
                sb.append("&amp;");
            } else if (c == '<') {
                sb.append("&lt;");
            } else if (c == '>') {
                sb.append("&gt;");
            } else if (c == '"') {
                sb.append("&quot;");
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
