/*
 * Extracts subject-predicate-object structures from text: each term list from the parser becomes a
 * SyntacticTree, and the head term plus the terms coordinated with it each yield one MainPart.
 * Subjects come from SBV children and objects from VOB or FOB children; such a child that has its
 * own subjects or objects becomes a nested MainPart. A term with neither keeps only its ATT
 * modifiers, and ADV children together with their POB children become predicate modifiers. Parts
 * that have a predicate then borrow missing pieces from their neighbours, first in a forward pass
 * and then in a backward pass.
 */
package com.talletia.nlp.ltp;

import com.google.common.collect.Lists;
import com.talletia.nlp.common.Term;
import com.talletia.nlp.dict.pos.POS;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class MainPartExtractor {
    private LTPParser parser;

    public MainPartExtractor(LTPParser parser) {
        this.parser = parser;
    }

    /**
     * Blank input, or a parse with no term lists, returns an empty list and builds no tree;
     * otherwise each term list is processed on its own and the resulting parts are joined in
     * parser order.
     */
    public List<MainPart> extract(String text) {
        if (StringUtils.isBlank(text)) {
            return Collections.emptyList();
        }
        List<LinkedList<Term>> termsList = parser.parse(text);
        if (termsList.isEmpty()) {
            return Collections.emptyList();
        }
        List<MainPart> mainParts = Lists.newArrayList();
        for (LinkedList<Term> terms : termsList) {
            mainParts.addAll(extract(terms));
        }
        return mainParts;
    }

    /**
     * Returns one entry per term in cooTerms, in the same order, or an empty list when no term
     * yields a part and the head term is not a noun.
     */
    public List<MainPart> extract(LinkedList<Term> terms) {
        SyntacticTree tree = new SyntacticTree(terms);

        LinkedList<Term> cooTerms = Lists.newLinkedList();

        // Collects coordinated terms depth first, each deeper term before its parent: a head h
        // with COO child a, which has COO child b, gives [b, a], and putting the head in front
        // gives [h, b, a].
        extractSubTerms(DPTag.COO, tree.getHeadTerm(), tree, cooTerms);

        cooTerms.addFirst(tree.getHeadTerm());

        List<MainPart> mainParts = Lists.newArrayListWithExpectedSize(cooTerms.size());

        Iterator<Term> iterator = cooTerms.iterator();
        // findMainPart records whether any term gave a part; isATT stays true only while no part
        // has a predicate, and it chooses the fill-in strategy below.
        boolean findMainPart = false;
        boolean isATT = true;
        while (iterator.hasNext()) {
            MainPart mainPart = extract(iterator.next(), tree);
            if (mainPart != null) {
                findMainPart = true;
                if (mainPart.getPredicate() != null) {
                    isATT = false;
                }
            }
            // Null entries are stored too, so indexes in mainParts stay aligned with cooTerms when
            // the same iteration order is replayed below.
            mainParts.add(mainPart);
        }

        // When no part was found, a noun head still continues and each term becomes a bare
        // subject; any other head returns nothing.
        if (!findMainPart && !tree.getHeadTerm().getPos().isBelong(POS.n)) {
            return Collections.emptyList();
        }

        iterator = cooTerms.iterator();
        if (isATT) {
            for (int i = 0; i < mainParts.size(); i++) {
                Term term = iterator.next();
                if (mainParts.get(i) == null) {
                    mainParts.set(i, new MainPart(Lists.newArrayList(new SubjectOrObject(new DPTerms(term, new LinkedList<>()))), null, null));
                }
            }
        } else {
            //补充省略主语、宾语等
            Term term = null;
            MainPart prevMainPart = null;
            // Forward pass: each empty slot becomes a part built from its term and that term's ADV
            // modifiers, and each part with a predicate fills missing subjects, objects or
            // modifiers from the nearest earlier part that has one; prevMainPart is set only when
            // its predicate is non-null.
            for (int i = 0; i < mainParts.size(); i++) {
                term = iterator.next();
                MainPart mainPart = mainParts.get(i);
                if (mainPart == null) {
                    mainPart = new MainPart(new DPTerms(term, getADVTerms(term, tree)));
                    mainParts.set(i, mainPart);
                }
                if (mainPart.getPredicate() != null) {
                    if (prevMainPart != null) {
                        if (CollectionUtils.isEmpty(mainPart.getSubjects())) {
                            mainPart.setSubjects(prevMainPart.getSubjects());
                        }
                        if (CollectionUtils.isEmpty(mainPart.getObjects())) {
                            mainPart.setObjects(prevMainPart.getObjects());
                        }
                        if (mainPart.getPredicate().getModTerms().isEmpty()) {
                            mainPart.getPredicate().setModTerms(prevMainPart.getPredicate().getModTerms());
                        }
                    }
                    prevMainPart = mainPart;
                }
            }

            prevMainPart = null;
            // Backward pass with the same rule, so leading parts borrow from the nearest later
            // part that has a predicate; no slot is null here, because the forward pass filled
            // them all.
            for (int i = mainParts.size() - 1; i >= 0; i--) {
                MainPart mainPart = mainParts.get(i);

                if (mainPart.getPredicate() != null) {
                    if (prevMainPart != null) {
                        if (CollectionUtils.isEmpty(mainPart.getSubjects())) {
                            mainPart.setSubjects(prevMainPart.getSubjects());
                        }
                        if (CollectionUtils.isEmpty(mainPart.getObjects())) {
                            mainPart.setObjects(prevMainPart.getObjects());
                        }
                        if (mainPart.getPredicate().getModTerms().isEmpty()) {
                            mainPart.getPredicate().setModTerms(prevMainPart.getPredicate().getModTerms());
                        }
                    }
                    prevMainPart = mainPart;
                }
            }
        }

        return mainParts;
    }

    /**
     * Prefers a subject-verb-object part; failing that, a term with ATT modifiers becomes a
     * subject-only part, and a term with neither gives null.
     */
    private MainPart extract(Term term, SyntacticTree tree) {
        MainPart curMainPart = extractSVO(term, tree);
        if (curMainPart == null) {
            LinkedList<Term> attributeTerms = getAttributeTerms(term, tree);
            if (!attributeTerms.isEmpty()) {
                curMainPart = new MainPart(Lists.newArrayList(new SubjectOrObject(new DPTerms(term, attributeTerms))), null, null);
            }
        }
        return curMainPart;
    }

    /**
     * Null when the term has no SBV, VOB or FOB children; otherwise either list may still be
     * empty.
     */
    private MainPart extractSVO(Term term, SyntacticTree tree) {
        List<SubjectOrObject> subjects = extractSubjectsOrObjects(tree.getSubTerms(term, DPTag.SBV), tree);
        List<SubjectOrObject> objects = extractSubjectsOrObjects(tree.getSubTerms(term, DPTag.VOB, DPTag.FOB), tree);
        if (subjects.isEmpty() && objects.isEmpty()) {
            return null;
        }
        return new MainPart(subjects, getPredicate(term, tree), objects);
    }

    /**
     * Mutually recursive with extractSVO: a term with its own subjects or objects becomes a nested
     * part, and any other term keeps its attributes; its COO children follow it, so two
     * coordinated subjects yield two entries.
     */
    private List<SubjectOrObject> extractSubjectsOrObjects(LinkedList<Term> terms, SyntacticTree tree) {
        if (terms.isEmpty()) {
            return Collections.emptyList();
        }
        List<SubjectOrObject> result = Lists.newArrayListWithExpectedSize(terms.size());
        for (Term term : terms) {
            MainPart mainPart = extractSVO(term, tree);
            if (mainPart == null) {
                result.add(new SubjectOrObject(extractATT(term, tree)));
            } else {
                result.add(new SubjectOrObject(mainPart));
            }
            result.addAll(extractSubjectsOrObjects(tree.getSubTerms(term, DPTag.COO), tree));
        }
        return result;
    }

    private DPTerms extractATT(Term term, SyntacticTree tree) {
        return new DPTerms(term, getAttributeTerms(term, tree));
    }

    private LinkedList<Term> getADVTerms(Term term, SyntacticTree tree) {
        LinkedList<Term> advTerms = tree.getSubTerms(term, DPTag.ADV);
        LinkedList<Term> modTerms = Lists.newLinkedList();
        for (Term advTerm : advTerms) {
            modTerms.add(advTerm);
            modTerms.addAll(tree.getSubTerms(advTerm, DPTag.POB));
        }
        return modTerms;
    }

    private LinkedList<Term> getAttributeTerms(Term term, SyntacticTree tree) {
        LinkedList<Term> modTerms = Lists.newLinkedList();
        extractSubTerms(DPTag.ATT, term, tree, modTerms);
        return modTerms;
    }

    /**
     * Appends the tag-linked descendants of term in post-order; for tags other than COO, the COO
     * siblings of each sub-term are added after it along with their own tagged descendants.
     */
    private void extractSubTerms(DPTag tag, Term term, SyntacticTree tree, LinkedList<Term> result) {
        LinkedList<Term> subTerms = tree.getSubTerms(term, tag);
        if (subTerms.isEmpty()) {
            return;
        }
        for (Term subTerm : subTerms) {
            extractSubTerms(tag, subTerm, tree, result);
            result.add(subTerm);
            // Collecting COO, the recursion above has already added the sub-term's COO children.
            if (tag == DPTag.COO) {
                continue;
            }
            LinkedList<Term> cooTerms = tree.getSubTerms(subTerm, DPTag.COO);
            if (cooTerms.isEmpty()) {
                continue;
            }
            for (Term cooTerm : cooTerms) {
                extractSubTerms(tag, cooTerm, tree, result);
                result.add(cooTerm);
            }
        }
    }

    private DPTerms getPredicate(Term term, SyntacticTree tree) {
        LinkedList<Term> advTerms = tree.getSubTerms(term, DPTag.ADV);
        LinkedList<Term> modTerms = Lists.newLinkedList();
        for (Term advTerm : advTerms) {
            modTerms.add(advTerm);
            modTerms.addAll(tree.getSubTerms(advTerm, DPTag.POB));
        }
        return new DPTerms(term, modTerms);
    }

    /**
     * Builds a remote parser from the ltp.url system property, falling back to a built-in address,
     * then runs one sample phrase and prints the parts.
     */
    public static void main(String[] args) {
        LTPParser ltpParser = new LTPRemoteParser(System.getProperty("ltp.url", "http://203.0.113.10:18080/ltp-server/ltp"));
        MainPartExtractor mainPartExtractor = new MainPartExtractor(ltpParser);
        String text = "从深圳到上海的航班";
        List<MainPart> mainParts = mainPartExtractor.extract(text);
        System.out.println("text = " + text + ", mainPartsSize = " + mainParts.size() + " ,mainParts = " + mainParts);
    }
}
