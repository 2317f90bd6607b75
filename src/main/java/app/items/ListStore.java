/*
 * Holds one list's entries and file path, and writes them back to disk. save does nothing unless
 * modified is set and fileName is non-null. It writes an int count followed by each entry's text
 * as a UTF string, the format ItemListDialog reads.
 */
package app.items;

import app.core.AppState;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

public final class ListStore implements Serializable {
        public String fileName;
        public ArrayList items;
        public boolean modified;

        public final void save() {
            if(modified) {
                ArrayList localItems = this.items;
                String localFileName = this.fileName;

                if(localFileName != null) {
                    // Written to a side file that replaces the list file only once complete.
                    File saved = new File(localFileName + ".tmp");
                    try (ObjectOutputStream outputStream = new ObjectOutputStream(new FileOutputStream(saved))) {

                        // A null items list is saved as an empty list with count 0.
                        if(localItems == null) {
                            outputStream.writeInt(0);
                        } else {
                            outputStream.writeInt(localItems.size());
                        }

                        for(int i = 0; localItems != null && i < localItems.size(); i++) {
                            outputStream.writeUTF(((ListItem)localItems.get(i)).text);
                        }

                        outputStream.close();
                        // The rename runs only after a complete write and close, so an exception
                        // during writing skips it and leaves the existing list file untouched.
                        saved.renameTo(new File(localFileName));
                    } catch(IOException e) {
                        AppState.log("Writing Error: " + e);
                    }
                }
            }
        }
    }
