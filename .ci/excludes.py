#!/usr/bin/env python3
"""Usage: python3 .ci/excludes.py [CHECKOUT] [--write]   (a developer tool; CI does not run it)
Regenerates resources (mvn generate-sources), then finds the largest set of sources under
src/main/java and stubs/ that compile together: compile, drop files with errors, repeat.
Writes WORKTREE/target/fp_ok (compiling files) and WORKTREE/target/fp_errors.txt (javac's
errors from the first round, where each file's own errors show). With --write it also
rewrites pom.xml's <excludes> from the result (grouped by part)."""
import subprocess, re, sys, os, glob, collections
MAP=os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', '..', 'shared', 'parts', 'map.tsv')
args=[a for a in sys.argv[1:] if not a.startswith('--')]
os.chdir(args[0] if args else '.')
r=subprocess.run(['mvn','-q','-B','generate-sources'],capture_output=True,text=True)
if r.returncode: print(r.stdout[-3000:], r.stderr[-3000:]); sys.exit('generate-sources failed (aapt: see above)')
stamp=' '.join(sorted(os.listdir('target/aar-files')))
if not os.path.isdir('target/aarclasses') or not os.path.exists('target/aarclasses.stamp') or open('target/aarclasses.stamp').read()!=stamp:
    subprocess.run(['rm','-rf','target/aarclasses']); os.makedirs('target/aarclasses')
    open('target/aarclasses.stamp','w').write(stamp)
    for j in glob.glob('target/aar/*/classes.jar')+glob.glob('target/aar/*/libs/*.jar'):
        subprocess.run(['unzip','-q','-o',j,'-d','target/aarclasses'])
r=subprocess.run(['mvn','-q','-B','dependency:build-classpath','-Dmdep.outputFile=target/cp.txt'],capture_output=True,text=True)
TEST=re.compile(r'/(junit|hamcrest|robolectric/(?!android-all)|guava|errorprone|j2objc|auto/value|ow2|jspecify|javax/inject|javax/annotation|almworks|ibm/icu|bouncycastle|conscrypt|testparameterinjector|yaml)/')
jars=[j for j in open('target/cp.txt').read().strip().split(':') if j.endswith('.jar') and not TEST.search(j)]
cp=':'.join(['target/aarclasses']+jars+glob.glob('libs/*.jar'))
roots=['src/main/java']+(['stubs'] if os.path.isdir('stubs') else [])
files=[f for f in subprocess.check_output(['find']+roots+['target/generated-sources/r','-name','*.java']).decode().split() if not re.search(r'\.\d+\.java$',f)]
files=set(files)
it=0
while True:
    it+=1
    open('target/fp_files','w').write('\n'.join(sorted(files)))
    subprocess.run(['rm','-rf','target/fpout'])
    r=subprocess.run(['javac','-J-Xmx6g','-d','target/fpout','-cp',cp,'-sourcepath','','-implicit:none','-proc:none','-Xmaxerrs','1000000','-nowarn','-source','17','-target','17','-encoding','UTF-8','@target/fp_files'],capture_output=True,text=True)
    if it==1: open('target/fp_errors.txt','w').write(r.stderr)
    bad=set(m.group(1) for m in re.finditer(r'^(\S+\.java):\d+: error',r.stderr,re.M))
    if not bad and r.returncode: print(r.stderr[-2000:]); sys.exit('javac failed')
    print('round',it,'files',len(files),'with errors',len(bad),flush=True)
    gen=[b for b in bad if b.startswith('target/')]
    if gen: print('errors in generated R:', gen[:5]); print(r.stderr[:3000]); sys.exit(1)
    if not bad: break
    files-=bad
ok=sorted(files)
open('target/fp_ok','w').write('\n'.join(ok)+'\n')
print('compiled', len([f for f in ok if f.startswith('src/')]), 'of src/main/java;', len([f for f in ok if f.startswith('stubs/')]), 'of stubs')
if '--write' in sys.argv:
    part={}
    for l in open(MAP):
        if l.startswith('#'): continue
        f,p=l.rstrip('\n').split('\t'); part[f]=p
    okrel=set()
    for f in ok:
        for rt in roots:
            if f.startswith(rt+'/'): okrel.add(f[len(rt)+1:])
    allf=[]
    for rt in roots:
        allf+= [f[len(rt)+1:] for f in subprocess.check_output(['find',rt,'-name','*.java']).decode().split()]
    groups=collections.defaultdict(list)
    for f in allf:
        if re.search(r'\.\d+\.java$',f) or f in okrel: continue
        groups[part.get(f,'zz-new-files')].append(f)
    out=[]
    for p in sorted(groups):
        out.append('            <!-- part %s -->'%p)
        out+=['            <exclude>%s</exclude>'%f for f in sorted(groups[p])]
    s=open('pom.xml').read()
    s=re.sub(r'(<!--EXCLUDES-->\n).*?(          </excludes>)', lambda m: m.group(1)+'\n'.join(out)+'\n'+m.group(2), s, flags=re.S)
    open('pom.xml','w').write(s)
    print(sum(len(v) for v in groups.values()),'excluded; pom.xml rewritten')
