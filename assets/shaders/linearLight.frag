// A light along a pipe, written to the light buffer like circleLight. u runs from 0 to 1 between
// the pipe's ends and past them, v from 0 to 1 across; u_scaling is length / width.
#ifdef GL_ES
precision mediump float;
#endif
varying vec2 v_texCoords;
uniform sampler2D u_texture;
uniform float u_decayrate;
uniform float u_scaling;

void main() {
    // Distance from the segment, in pipe widths.
    float along = max(max(-v_texCoords.x, v_texCoords.x - 1.0), 0.0) * u_scaling;
    float d = length(vec2(along, v_texCoords.y - 0.5));
    float brightness = exp(-u_decayrate * d) * (1.0 - smoothstep(0.3, 0.5, d));
    vec3 color = texture2D(u_texture, vec2(0.5, 0.0)).rgb;
    gl_FragColor = vec4(vec3(0.5) + 0.5 * brightness * color, 0.5);
}
