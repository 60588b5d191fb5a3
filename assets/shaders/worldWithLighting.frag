// Draws the world multiplied by the light buffer: mid grey dims the scene, white shows it as drawn.
#ifdef GL_ES
precision mediump float;
#endif
varying vec4 v_color;
varying vec2 v_texCoords;
uniform sampler2D u_texture;
uniform sampler2D u_light;
uniform vec2 u_windowsize;

void main() {
    vec4 color = v_color * texture2D(u_texture, v_texCoords);
    vec3 light = texture2D(u_light, gl_FragCoord.xy / u_windowsize).rgb;
    gl_FragColor = vec4(color.rgb * light, color.a);
}
