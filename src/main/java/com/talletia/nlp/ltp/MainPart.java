package com.talletia.nlp.ltp;

import com.google.common.base.MoreObjects;
import com.google.common.collect.Lists;

import java.util.List;

/** 句子主干：主语、谓语、宾语，各带修饰词
 *
 */
public class MainPart {

	private List<SubjectOrObject> subjects;

	private DPTerms predicate;

	private List<SubjectOrObject> objects;

	public MainPart(List<SubjectOrObject> subjects, DPTerms predicate, List<SubjectOrObject> objects) {
		this.subjects = subjects;
		this.predicate = predicate;
		this.objects = objects;
	}

	/**
	 * A predicate with no subjects or objects yet.
	 */
	public MainPart(DPTerms predicate) {
		this(Lists.newArrayList(), predicate, Lists.newArrayList());
	}

	public List<SubjectOrObject> getSubjects() {
		return subjects;
	}

	public void setSubjects(List<SubjectOrObject> subjects) {
		this.subjects = subjects;
	}

	public DPTerms getPredicate() {
		return predicate;
	}

	public List<SubjectOrObject> getObjects() {
		return objects;
	}

	public void setObjects(List<SubjectOrObject> objects) {
		this.objects = objects;
	}

	/**
	 * E.g. MainPart{subjects=[我们], predicate=学习(在 北京), objects=[中文]}; a missing part is left out.
	 */
	@Override
	public String toString() {
		return MoreObjects.toStringHelper(this).omitNullValues()
				.add("subjects", subjects)
				.add("predicate", predicate)
				.add("objects", objects)
				.toString();
	}

}
