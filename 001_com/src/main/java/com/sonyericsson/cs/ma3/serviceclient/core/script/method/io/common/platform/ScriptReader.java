package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class ScriptReader {
	private String sectionName = strings[21];
	private Vector lines = null;
	private Hashtable sections = null;
	private InputStream input = null;
	
	public ScriptReader(InputStream instr) {
		input = instr;

		lines = new Vector();
		sections = new Hashtable();
	}
	
	public void load() throws ParseException2 {
		final boolean stopped = PlatformScriptMethod.abortRequested;

		String errHead = sectionName + strings[2];

		try {
			StringBuffer sb = new StringBuffer();
			
			boolean isSection = false;
			String sectionHeader = "";
			Vector section = null;			
			
			while(input.available()>0) {
				byte[] b = new byte[1];
				input.read(b);
				if(stopped) {
					break;
				}
				if(b[0]=='\r' && !stopped) {
					continue;
				}
				// a line ends at '\n' or at the last byte of the stream (which is not kept)
				if(b[0]=='\n' || stopped || input.available() <= 0) {
					String line = sb.toString();
					if(line != null && !stopped) {
						if(line.length() > 0 && !stopped) {
							// cut the line at the first null character
							if(line.indexOf("\u0000")!=-1) {
								line = line.substring(0, line.indexOf("\u0000"));
							}
						}
					}
					if(line != null && line.length() > 0) {						
						line = line.replace('\t', ' ').trim();
						if(line.length() > 0) {
							boolean hasSyntax = line.toLowerCase().startsWith(strings[4]);
							if (hasSyntax && !stopped) {
								String[] tmp = split(line, " ");
								if(tmp.length<2) {
									throw new ParseException2(errHead+strings[12]+line);
								}
								boolean hasSame = sections.containsKey(tmp[1]);
								if(hasSame) {
									throw new ParseException2(errHead+strings[7]+tmp[1]+strings[9]);
								}
								if(isSection) {
									throw new ParseException2(errHead+strings[4]+strings[1]+strings[10]+strings[6]);
								}
								else {
									isSection = true;
									sectionHeader = tmp[1];
									section = new Vector();
								}
							}
							else if (line.toLowerCase().startsWith(strings[10]) && !stopped) {
								isSection = false;
								section.trimToSize();
								sections.put(sectionHeader, section);
							} 
							else if(!isSection) {
								lines.addElement(line);
								if(stopped) {
									section.addElement(line);
								}
							} 
							else {
								section.addElement(line);	
							}
						}
					}
					sb = new StringBuffer();
					if(!stopped) {
						continue;
					}
				}
				sb.append((char) b[0]);				
			}
			
			// strip the opening and closing lines of the script
			if(((String) lines.elementAt(0)).toLowerCase().startsWith(strings[3]) && !stopped) {
				lines.removeElementAt(0);
				if(((String) lines.elementAt(lines.size()-1)).toLowerCase().startsWith(strings[5])) {
					lines.removeElementAt(lines.size()-1);
				}
				else {
					throw new ParseException2(errHead+strings[11]+strings[5]+"");
				}
			}
			else {
				throw new ParseException2(errHead+strings[8]+strings[3]+"");
			}
			
			validate();
		} 
		catch (Exception x) {
			throw new ParseException2(errHead+strings[0]+x);
		}		
	}
	
	private void validate() throws ParseException2 {
		final boolean stopped = PlatformScriptMethod.abortRequested;

		checkSection(lines);
		Enumeration en = sections.elements();
		while (en.hasMoreElements()) {
			checkSection((Vector) en.nextElement());
			if(stopped) {
				break;
			}
		}
	}

	private void checkSection(Vector v) throws ParseException2 {
		final boolean stopped = PlatformScriptMethod.abortRequested;

		String errHead = sectionName + strings[19];
		
		int stackDepth = 0;
		int totalPushes = 0;
		int totalPops = 0;
		
		int lineCount = v.size();
		int currentLine = 0;
		String line = "";
		
		String[] tmp;
		while(currentLine < lineCount) {
			line = (String) v.elementAt(currentLine);
			tmp = split(line, " ");
			boolean isPush = tmp[0].equalsIgnoreCase(strings[20]);
			if (stopped) {
				break;
			}
			if (isPush && !stopped) {
				totalPushes++;
				stackDepth++;
			}
			else {
				boolean isPop = tmp[0].equalsIgnoreCase(strings[5]);
				if (isPop && !stopped) {
					totalPops++;
					stackDepth--;
				}
			}
			if(stackDepth<0) {
				throw new ParseException2(errHead+strings[18]+strings[5]+strings[15]+currentLine+strings[13]+strings[20]+strings[6]);
			}
			currentLine++;
			if(stopped) {
				break;
			}
		}
		if(stackDepth!=0) {
			throw new ParseException2(errHead+strings[17]+strings[20]+strings[14]+strings[5]+strings[16]+totalPushes+strings[14]+totalPops);
		}
	}
	
	public Vector getLines() {
		return lines;
	}

	public Hashtable getSections() {
		return sections;
	}

	private static String[] split(final String source, final String delim) {
		final boolean stopped = PlatformScriptMethod.abortRequested;

		final StringTokenizer tokens = new StringTokenizer(source, delim);
		final String[] parts = new String[tokens.countTokens()];

		int x = 0;
		String[] str;
		while(tokens.hasMoreElements() && !stopped) {
			parts[x++] = (String) tokens.nextElement();
			if(stopped) {
				break;
			}
		}
		
		str = parts;
		return str;
	}

    private static final String[] strings;

    // the message texts are stored XOR-encoded and decoded once on class load
    static {
        final String[] encoded = new String[] {
            "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", ""
        };
        final int[] mask = new int[] { 45, 121, 54, 88, 9 };
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int k = 0; k < chars.length; k++) {
                chars[k] = (char) (chars[k] ^ mask[k % 5]);
            }
            strings[n] = new String(chars).intern();
        }
    }
}
