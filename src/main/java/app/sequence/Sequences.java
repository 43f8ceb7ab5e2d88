/*
 * Static facade in which every method passes its arguments unchanged to SequencesBase,
 * SequenceAdapter or SequenceFactory and returns the result as is. It adds no checks or state.
 * Laziness, count and index validation, and behaviour on empty sequences are whatever the target
 * methods do.
 */
package app.sequence;

import java.util.Iterator;
import java.util.List;

public  abstract class Sequences extends SequencesBase{

	/**
	 * n goes to SequencesBase.drop unchecked; any rule for negative counts is applied there.
	 */
	public static SequenceSource drop(SequenceSource sequenceSource,int n){
		return SequencesBase.drop(sequenceSource,n);
	}

	public static SequenceSource dropWhile(SequenceSource sequenceSource,xi.l predicate){
		return SequencesBase.dropWhile(sequenceSource,predicate);
	}
	public static List toList(SequenceSource sequenceSource){
		return SequencesBase.toList(sequenceSource);
	}
	/**
	 * iteratorOf and asSequence are the only methods routed to SequenceAdapter.
	 */
	public static Iterator iteratorOf(xi.p_2 block) { return SequenceAdapter.iteratorOf(block);}

	public static SequenceSource asSequence(xi.p_2 block) {return SequenceAdapter.asSequence(block);}

	/**
	 * This method and the next five factory methods delegate to SequenceFactory instead of
	 * SequencesBase.
	 */
	public static SequenceSource fromIterator(Iterator iterator) {return SequenceFactory.fromIterator(iterator);}

	public static SequenceSource constrainOnce(SequenceSource sequence) {return SequenceFactory.constrainOnce(sequence);}

	public static SequenceSource emptySequence() {return SequenceFactory.emptySequence();}

	public static SequenceSource generateSequence(Object seed, xi.l nextFunction) {return SequenceFactory.generateSequence(seed,nextFunction);}

	public static SequenceSource generateSequenceFrom(xi.a_2 nextFunction) {return SequenceFactory.generateSequenceFrom(nextFunction);}

	/**
	 * The varargs array is passed on as a single array. An explicit Object[] argument therefore
	 * spreads its items, and a call with no arguments passes an empty array.
	 */
	public static SequenceSource sequenceOf(Object ... elements) {return SequenceFactory.sequenceOf(elements);}


	public static Iterable asIterable(SequenceSource source){
		return SequencesBase.asIterable(source);
	}

	public static boolean containsItem(SequenceSource source,Object element){
		return SequencesBase.containsItem(source,element);
	}

	public static int count(SequenceSource source){
		return SequencesBase.count(source);
	}

	public static SequenceSource take(SequenceSource source,int n){
		return SequencesBase.take(source,n);
	}

	/**
	 * index is forwarded unchecked; out-of-range handling belongs to SequencesBase.elementAt.
	 */
	public static Object elementAt(SequenceSource source,int index){
		return SequencesBase.elementAt(source,index);
	}

	public static SequenceSource filter(SequenceSource source,xi.l predicate){
		return SequencesBase.filter(source,predicate);
	}

	public static SequenceSource filterNot(SequenceSource source,xi.l predicate){
		return SequencesBase.filterNot(source,predicate);
	}

	public static SequenceSource filterNotNull(SequenceSource source){
		return SequencesBase.filterNotNull(source);
	}

	/**
	 * Neither first nor last handles an empty source here; SequencesBase decides that case.
	 */
	public static Object first(SequenceSource source){
		return SequencesBase.first(source);
	}

	public static SequenceSource map(SequenceSource source,xi.l transform){
		return SequencesBase.map(source,transform);
	}

	/**
	 * All nine arguments are passed through in the same order. This includes the trailing int and
	 * Object, whose meaning is set by SequencesBase.joinToString.
	 */
	public static String joinToString(SequenceSource source,CharSequence separator,CharSequence prefix,CharSequence postfix,int limit,CharSequence truncated,xi.l convertValue,int x,Object o){
		return SequencesBase.joinToString(source,separator,prefix,postfix,limit,truncated,convertValue,x,o);
	}

	public static Object last(SequenceSource source){
		return SequencesBase.last(source);
	}

	public static SequenceSource flatMap(SequenceSource source, xi.l transform){
		return SequencesBase.flatMap(source,transform);
	}

	public static SequenceSource mapNotNull(SequenceSource source, xi.l transform){
		return SequencesBase.mapNotNull(source,transform);
	}
}
