/*
 * Sink that writes each event surviving the filter to the writer as a JSON object, with commas
 * between entries; no enclosing brackets are written here.
 */
package event.pipeline;

import app.json.JsonConvertible;
import app.json.JsonHelper;

import java.io.IOException;
import java.io.Writer;

public class JsonEventWriter extends AbstractEventSink
{
    private final Writer writer;

    private boolean hasWritten;

    public JsonEventWriter(Writer writer)
    {
        this.writer = writer;
    }

    @Override
    public void add(Object of) throws IOException
    {
        writeEvent((JsonConvertible)of);
    }

    public void writeEvent(JsonConvertible jsonEvent) throws IOException
    {
        jsonEvent = (JsonConvertible)applyFilter(jsonEvent);
        if (jsonEvent == null) {
            return;
        }

        // hasWritten puts commas only between objects, so three events give A,B,C with no leading
        // or trailing comma; dropped events add nothing.
        if (hasWritten) {
            writer.append(',');
        }

        String jsonString = JsonHelper.toJsonString(jsonEvent.toJsonObject());
        writer.append(jsonString);

        hasWritten = true;
    }
}
