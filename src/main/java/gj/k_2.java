/*
 * Adapts java.util.regex results. a finds the next match at or after startIndex and wraps the
 * matcher and input in an i_2, or returns null when there is none. b and c pass the start and end
 * offsets of the whole match or of one group to dj.m_2.t.
 */
package gj;

import java.util.regex.MatchResult;
import java.util.regex.Matcher;

public abstract class k_2 {
    public static final h_2 a(final Matcher matcher, int startIndex, final CharSequence input) {
        return d(matcher,startIndex,input);
    }

    public static final dj.i_2 b(final MatchResult result) {
        return e(result);
    }

    public static final dj.i_2 c(final MatchResult result, int groupIndex){
        return f(result,groupIndex);
    }

    // Finds the next match from startIndex, or returns null if there is none.
    private static final h_2 d(final Matcher matcher, final int startIndex, final CharSequence input){
        // find(startIndex) resets the matcher before searching, so earlier matcher state does not
        // affect the result.
        if (!matcher.find(startIndex)) return null;

        return new i_2(matcher,input);
    }

    private static final dj.i_2 e(final MatchResult result) {
        return dj.m_2.t(result.start(), result.end());
    }

    private static final dj.i_2 f(final MatchResult result, final int groupIndex) {
        // For a group that did not take part in the match, Matcher reports both offsets as -1.
        return dj.m_2.t(result.start(groupIndex), result.end(groupIndex));
    }
}
