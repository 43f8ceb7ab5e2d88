/*
 * Compresses a stack trace into outStack entries with repeat counts. A frame repeated at adjacent
 * positions only raises the last entry's count, and a sequence that recurs right after itself is
 * counted on its existing entries, which share a group number. group walks the trace once,
 * recording in indexMap where each frame text occurred. When a frame reappears non-adjacently, its
 * earlier positions become candidates in topIndexes and following frames are held back while
 * filterMatching prunes the candidates.
 */
package crash;

import com.bugsee.library.data.CrashInfo;
import com.bugsee.library.util.ObjectUtils;

import java.util.ArrayList;
import java.util.HashMap;

import util.CollectionUtils;

public abstract class StackTraceGrouper {
    public static void group(StackTraceElement[] stackTrace, ArrayList<CrashInfo.FrameInfo> outStack) {
        HashMap<String, ArrayList<Integer>> indexMap = new HashMap<>();
        ArrayList<Integer> topIndexes = new ArrayList<>();
        int groupNumber = 1;
        int lastTopGroupIndex = 0;
        int lastDepth = 0;
        for (int index = 0; index < stackTrace.length; index++) {
            StackTraceElement element = stackTrace[index];
            String text = element == null ? null : element.toString();
            boolean alreadyAdded = false;
            if (!topIndexes.isEmpty()) {
                // An empty topIndexes after pruning means the repetition broke; selectedIndex is
                // then the last candidate dropped, and the lastDepth frames held back from it are
                // written out before the current frame is handled normally.
                int selectedIndex = filterMatching(topIndexes, text, lastDepth, stackTrace);
                if (topIndexes.size() == 0) {
                    for (int i = selectedIndex; i < selectedIndex + lastDepth; i++) {
                        addFrame(stackTrace[i].toString(), outStack);
                    }
                } else {
                    int i = 0;
                    while (true) {
                        if (i >= topIndexes.size()) {
                            break;
                        }
                        // A candidate plus lastDepth reaching the frame just before the repetition
                        // began means a whole cycle repeated. For A B A B A B C, A at index 2
                        // opens candidate 0, and B at 3 matches with 0+1 == 1, so the A and B
                        // entries get count 2 and group 1 and groupNumber becomes 2. Indexes 4 and
                        // 5 raise both counts to 3, leaving selected false and groupNumber
                        // unchanged, and C is then added with count 1.
                        if (topIndexes.get(i) + lastDepth == lastTopGroupIndex) {
                            int indexInListToFirstChunk = outStack.size() - (lastDepth + 1);
                            boolean selected = true;
                            int j = outStack.size() - 1;
                            while (j >= 0 && j >= indexInListToFirstChunk) {
                                CrashInfo.FrameInfo prevCurrentAddedFrameInfo = outStack.get(j);
                                boolean topFrame = j == indexInListToFirstChunk;
                                if (topFrame) {
                                    // Keeping only the latest position of the cycle's first frame
                                    // and clearing the others means a later repetition is matched
                                    // only against the most recent cycle.
                                    keepLastOccurrence(prevCurrentAddedFrameInfo.trace, indexMap);
                                } else {
                                    clearGroup(prevCurrentAddedFrameInfo.trace, indexMap);
                                }
                                prevCurrentAddedFrameInfo.count++;
                                if (prevCurrentAddedFrameInfo.count > 2) {
                                    selected = false;
                                } else {
                                    prevCurrentAddedFrameInfo.group = groupNumber;
                                }
                                j--;
                            }
                            if (selected) {
                                groupNumber++;
                            }
                            topIndexes.clear();
                            alreadyAdded = true;
                            break;
                        } else {
                            i++;
                        }
                    }
                    // If the trace ends during an open match, the frames held back from the first
                    // candidate and the current frame are written out as ordinary entries.
                    if (!alreadyAdded && index == stackTrace.length - 1) {
                        for (int i2 = topIndexes.get(0).intValue(); i2 < topIndexes.get(0).intValue() + lastDepth; i2++) {
                            addFrame(stackTrace[i2].toString(), outStack);
                        }
                        addFrame(text, outStack);
                        return;
                    }
                    lastDepth++;
                }
            }
            ArrayList<Integer> indexes = indexMap.get(text);
            if (indexes == null) {
                indexes = new ArrayList<>();
                indexMap.put(text, indexes);
            }
            if (!(alreadyAdded || !topIndexes.isEmpty())) {
                if (indexes.isEmpty()) {
                    addFrame(text, outStack);
                } else if (indexes.get(indexes.size() - 1).intValue() == index - 1) {
                    outStack.get(outStack.size() - 1).count++;
                } else {
                    // A non-adjacent earlier occurrence opens a match: every earlier position
                    // becomes a candidate and the current frame is held back instead of added.
                    topIndexes.addAll(indexes);
                    lastTopGroupIndex = index - 1;
                    lastDepth = 1;
                }
            }
            if (!alreadyAdded) {
                // Frames that close a cycle are not recorded, so they start no later candidate.
                indexes.add(Integer.valueOf(index));
            }
        }
    }

    private static int filterMatching(ArrayList<Integer> indices, String frame, int depth, StackTraceElement[] exception) {
        int index = -1;
        int i = 0;
        while (i < indices.size()) {
            // A candidate survives only if the frame depth positions after it has the same text as
            // the current frame.
            if (ObjectUtils.equals(frame, exception[indices.get(i).intValue() + depth].toString())) {
                i++;
            } else {
                if (indices.size() == 1) {
                    index = indices.get(0).intValue();
                }
                indices.remove(i);
            }
        }
        return index;
    }

    private static void keepLastOccurrence(String frame, HashMap<String, ArrayList<Integer>> groupIndexes) {
        ArrayList<Integer> singleGroupIndexes = groupIndexes.get(frame);
        if (!CollectionUtils.isEmpty(singleGroupIndexes)) {
            Integer lastOccurrenceIndex = singleGroupIndexes.get(singleGroupIndexes.size() - 1);
            singleGroupIndexes.clear();
            singleGroupIndexes.add(lastOccurrenceIndex);
        }
    }

    private static void clearGroup(String frame, HashMap<String, ArrayList<Integer>> groupIndexes) {
        ArrayList<Integer> singleGroupIndexes = groupIndexes.get(frame);
        if (singleGroupIndexes != null) {
            singleGroupIndexes.clear();
        }
    }

    private static void addFrame(String trace, ArrayList<CrashInfo.FrameInfo> outStack) {
        CrashInfo.FrameInfo frameInfo = new CrashInfo.FrameInfo();
        frameInfo.trace = trace;
        // group is left unset here and is assigned only when the entry joins a completed cycle.
        frameInfo.count = 1;
        outStack.add(frameInfo);
    }
}
