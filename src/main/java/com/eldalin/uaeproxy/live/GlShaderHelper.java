/*
 * Compiles GLSL source stored as raw resources into shader objects and links a vertex and fragment
 * pair into a program, with one path through GLES20 and a matching path through GLES30. A caller
 * loads both shaders with a loadShader method, then passes the two handles to the matching
 * linkProgram method. Every GL call here needs a GL context current on the calling thread. Compile
 * and link failures throw RuntimeException with the driver's info log, but a failed resource read
 * returns 0.
 */
package com.eldalin.uaeproxy.live;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLES30;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

class GlShaderHelper {

    /**
     * Links the two shaders and leaves them attached without deleting them, so the caller still
     * owns them. On link failure the program is deleted before throwing, so no program handle is
     * left behind.
     */
    static int linkProgram(int vertexShader, int fragmentShader) {
        int program = GLES20.glCreateProgram();
        if (program == 0) {
            throw new RuntimeException("Failed to create program");
        }

        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        int[] linkStatus = new int[1];

        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
        if (linkStatus[0] == 0) {
            String info = GLES20.glGetProgramInfoLog(program);
            GLES20.glDeleteProgram(program);
            throw new RuntimeException(info);
        }
        return program;
    }

    static void doNothing(String tag, String message) {
    }

    /**
     * Same steps as linkProgram, called through the GLES30 class.
     */
    static int linkProgramGles30(int vertexShader, int fragmentShader) {
        int program = GLES30.glCreateProgram();
        if (program == 0) {
            throw new RuntimeException("Failed to create program");
        }

        GLES30.glAttachShader(program, vertexShader);
        GLES30.glAttachShader(program, fragmentShader);
        GLES30.glLinkProgram(program);
        int[] linkStatus = new int[1];

        GLES30.glGetProgramiv(program, GLES30.GL_LINK_STATUS, linkStatus, 0);
        if (linkStatus[0] == 0) {
            String info = GLES30.glGetProgramInfoLog(program);
            GLES30.glDeleteProgram(program);
            throw new RuntimeException(info);
        }
        return program;
    }

    static int loadShader(Context context, int type, int resId) {
        InputStream inputStream = context.getResources().openRawResource(resId);
        BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder sb = new StringBuilder();
        String line;
        // Closing the reader closes the resource stream too, after a read error as well.
        try (br) {
            while ((line = br.readLine()) != null) {
                // readLine strips line terminators, so each line gets '\n' back. Without it the
                // source becomes one line, directives such as #version that must end their line
                // break compilation, and the log's line numbers stop matching the file.
                sb.append(line).append('\n');
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A read failure returns 0, which GL never hands out as a shader name, so callers must
            // check for it before linking.
            return 0;
        }
        String code = sb.toString();

        int shader = GLES20.glCreateShader(type);
        if (shader == 0) {
            throw new RuntimeException("Failed to create shader");
        }
        GLES20.glShaderSource(shader, code);
        GLES20.glCompileShader(shader);
        int[] compileStatus = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compileStatus, 0);

        if (compileStatus[0] == 0) {
            String info = GLES20.glGetShaderInfoLog(shader);
            // Deleting before the throw means a failed compile leaves no shader object behind.
            GLES20.glDeleteShader(shader);
            throw new RuntimeException(info);
        }
        return shader;
    }

    static int loadShaderGles30(Context context, int type, int resId) {
        InputStream inputStream = context.getResources().openRawResource(resId);
        BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder sb = new StringBuilder();
        String line;
        try (br) {
            while ((line = br.readLine()) != null) {
                sb.append(line).append('\n');
            }
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
        String code = sb.toString();

        int shader = GLES30.glCreateShader(type);
        if (shader == 0) {
            throw new RuntimeException("Failed to create shader");
        }
        GLES30.glShaderSource(shader, code);
        GLES30.glCompileShader(shader);

        // Logs the whole extension string at error level on every compile through this path.
        Log.e("GL ", GLES30.glGetString(GLES30.GL_EXTENSIONS));

        int[] compileStatus = new int[1];
        GLES30.glGetShaderiv(shader, GLES30.GL_COMPILE_STATUS, compileStatus, 0);

        if (compileStatus[0] == 0) {
            String info = GLES30.glGetShaderInfoLog(shader);
            GLES30.glDeleteShader(shader);
            throw new RuntimeException(info);
        }
        return shader;
    }
}
